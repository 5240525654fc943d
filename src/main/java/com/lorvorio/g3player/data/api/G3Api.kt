/*
 * Retrofit interface for a backend's PHP endpoints that handle device activation, trials, terms
 * acceptance, TV link and screen codes, server lists, banners and notifications. Each method is a
 * suspend call, and Retrofit throws HttpException when the response code is not 2xx. Methods
 * marked FormUrlEncoded send their Field values in a POST body. The X-Device-Mac and X-Device-Key
 * headers identify the device on the calls that declare them.
 */
package com.lorvorio.g3player.data.api

import com.lorvorio.g3player.data.model.ActivationTokenResponse
import com.lorvorio.g3player.data.model.AutoTrialResponse
import com.lorvorio.g3player.data.model.BannersResponse
import com.lorvorio.g3player.data.model.GenericApiResult
import com.lorvorio.g3player.data.model.ServerListResponse
import com.lorvorio.g3player.data.model.TermsAcceptanceInfo
import com.lorvorio.g3player.data.model.TermsContentResponse
import com.lorvorio.g3player.data.model.TvCodeRegisterResponse
import com.lorvorio.g3player.data.model.TvLinkCodeCreated
import com.lorvorio.g3player.data.model.TvLinkCodeResponse
import com.lorvorio.g3player.data.model.TvScreenCodeResponse
import com.lorvorio.g3player.data.model.TvScreenCodeStatus
import com.lorvorio.playercore.data.model.AppVersionResponse
import com.lorvorio.playercore.data.model.ModalPendenteResponse
import com.lorvorio.playercore.data.model.NotifCountResponse
import com.lorvorio.playercore.data.model.NotificationsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface G3Api {

    /**
     * Device identity goes out twice: the MAC as a header and also as the mac form field, together
     * with the panel and session token.
     */
    @FormUrlEncoded
    @POST("api/activation_tv_terms_accept.php")
    suspend fun acceptTermsOnTv(
        @Header("X-Device-Mac") deviceMac: String,
        @Header("X-Device-Key") deviceKey: String,
        @Field("mac") mac: String,
        @Field("painel") painel: String,
        @Field("session_token") sessionToken: String
    ): GenericApiResult

    /**
     * Sends the MAC, a code, the session token and a whatsapp value as form fields, and gets back
     * an AutoTrialResponse.
     */
    @FormUrlEncoded
    @POST("api/teste_automatico.php")
    suspend fun autoTrial(
        @Field("mac") mac: String,
        @Field("code") code: String,
        @Field("session_token") sessionToken: String,
        @Field("whatsapp") whatsapp: String
    ): AutoTrialResponse

    @FormUrlEncoded
    @POST("api/api_cancelar_ativacao.php")
    suspend fun cancelActivation(
        @Field("mac") mac: String,
        @Field("session_token") sessionToken: String
    ): GenericApiResult

    /**
     * Mixes its parts: painel travels in the URL query, the device key and MAC in headers, and mac
     * and session_token in the form body.
     */
    @FormUrlEncoded
    @POST("api/api_status_mac.php")
    suspend fun checkStatus(
        @Query("painel") painel: String,
        @Header("X-Device-Mac") deviceMac: String,
        @Header("X-Device-Key") deviceKey: String,
        @Field("mac") mac: String,
        @Field("session_token") sessionToken: String
    ): GenericApiResult

    @FormUrlEncoded
    @POST("api/activation_token_create.php")
    suspend fun createActivationToken(
        @Field("mac") mac: String,
        @Field("session_token") sessionToken: String
    ): ActivationTokenResponse

    /**
     * Unlike createActivationToken and createTvScreenCode, this one authenticates with the device
     * key header and sends no session token.
     */
    @FormUrlEncoded
    @POST("api/activation_link_create.php")
    suspend fun createTvLinkCode(
        @Header("X-Device-Key") deviceKey: String,
        @Field("mac") mac: String
    ): TvLinkCodeCreated

    /**
     * The code this returns is checked afterwards with tvScreenCodeStatus, using the same mac and
     * session token.
     */
    @FormUrlEncoded
    @POST("api/activation_tv_code_create.php")
    suspend fun createTvScreenCode(
        @Field("mac") mac: String,
        @Field("session_token") sessionToken: String
    ): TvScreenCodeResponse

    @GET("api/get_app_version.php")
    suspend fun getAppVersion(
        @Query("painel") painel: String
    ): AppVersionResponse

    /**
     * The path has no api/ prefix, so it resolves against the base URL directly, not under the api
     * directory the other endpoints use.
     */
    @GET("api_banners.php")
    suspend fun getBanners(
        @Query("tipo") tipo: String
    ): BannersResponse

    /**
     * Shares the GET endpoint with getNotifications and getPendingModals; the action query value
     * and the declared return type determine which response is parsed.
     */
    @GET("api/notifications.php")
    suspend fun getNotifCount(
        @Header("X-Device-Mac") deviceMac: String,
        @Header("X-Device-Key") deviceKey: String,
        @Query("action") action: String
    ): NotifCountResponse

    /**
     * Paged listing: page and per_page are sent as query integers, with no action parameter.
     */
    @GET("api/notifications.php")
    suspend fun getNotifications(
        @Header("X-Device-Mac") deviceMac: String,
        @Header("X-Device-Key") deviceKey: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): NotificationsResponse

    @GET("api/notifications.php")
    suspend fun getPendingModals(
        @Header("X-Device-Mac") deviceMac: String,
        @Header("X-Device-Key") deviceKey: String,
        @Query("action") action: String
    ): ModalPendenteResponse

    /**
     * Retrofit leaves out a query parameter or header whose value is null, so any of the first
     * four may be absent. versionCode is not nullable and is always sent.
     */
    @GET("api/api_listar_servidores.php")
    suspend fun getServers(
        @Query("painel") painel: String?,
        @Query("mac") mac: String?,
        @Header("X-Device-Key") deviceKey: String?,
        @Query("app_version") appVersion: String?,
        @Query("version_code") versionCode: Int
    ): ServerListResponse

    @FormUrlEncoded
    @POST("api/activation_terms_info.php")
    suspend fun getTermsAcceptanceInfo(
        @Field("mac") mac: String,
        @Field("session_token") sessionToken: String
    ): TermsAcceptanceInfo

    /**
     * GET with only the panel as a query parameter, and no device or session data.
     */
    @GET("api/activation_terms_content.php")
    suspend fun getTermsContent(
        @Query("painel") painel: String
    ): TermsContentResponse

    /**
     * Sends only the MAC and the code, with no session token or device headers.
     */
    @FormUrlEncoded
    @POST("api/activation_link_redeem.php")
    suspend fun redeemTvLinkCode(
        @Field("mac") mac: String,
        @Field("code") code: String
    ): TvLinkCodeResponse

    @FormUrlEncoded
    @POST("api/activation_tv_code_register.php")
    suspend fun registerTvResellerCode(
        @Field("mac") mac: String,
        @Field("code") code: String,
        @Field("session_token") sessionToken: String
    ): TvCodeRegisterResponse

    /**
     * A POST to the same notifications.php as the GETs above; here action, id and comunicado_id
     * travel in the form body, not the query string.
     */
    @FormUrlEncoded
    @POST("api/notifications.php")
    suspend fun registrarExibicao(
        @Header("X-Device-Mac") deviceMac: String,
        @Header("X-Device-Key") deviceKey: String,
        @Field("action") action: String,
        @Field("id") id: Int,
        @Field("comunicado_id") comunicadoId: Int
    ): GenericApiResult

    /**
     * Checks a code obtained from createTvScreenCode. The mac and session token must match the
     * ones used when the code was created.
     */
    @FormUrlEncoded
    @POST("api/activation_tv_code_status.php")
    suspend fun tvScreenCodeStatus(
        @Field("mac") mac: String,
        @Field("session_token") sessionToken: String,
        @Field("code") code: String
    ): TvScreenCodeStatus
}
