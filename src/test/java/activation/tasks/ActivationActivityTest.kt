/*
 * Drives the activation screen under Robolectric through its failure paths: a refused code and
 * trial, a rate-limited trial followed by a lost connection, polling while waiting for approval
 * and then cancelling, and terms that cannot be confirmed and are then rejected. Each test opens a
 * fresh activity and types a code with the keypad helpers. It runs the main looper with
 * PanelStub.idleUntil until the expected text or state shows, then checks the message, the
 * ActivationState and the saved preferences. Preferences written before open() decide which state
 * the screen starts in.
 */
package activation.tasks

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import com.lorvorio.g3player.data.api.G3Api
import com.lorvorio.g3player.ui.activation.ActivationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.StubServer

/** The activation screen on the panel stand-in, whose every licence answer is a refusal. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivationActivityTest {
    companion object { @get:ClassRule @JvmStatic val stubs = StubServer() }

    /**
     * The same preference store the activity reads, so tests can seed it before open() and inspect
     * it afterwards.
     */
    private val prefs = PreferencesProvider.get(ApplicationProvider.getApplicationContext())
    /**
     * A 64-character token; the waiting test checks that cancelling replaces it.
     */
    private val token = "ab".repeat(32)

    /**
     * setup() runs create, start and resume, so the views exist and the activity has already
     * picked its starting state.
     */
    private fun open() = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()

    /**
     * Clicks the mode button, then the 7 key six times, which enters the code 777777 quoted in the
     * first test's error.
     */
    private fun ActivationActivity.typeCode(button: Int) {
        findViewById<View>(button).performClick()
        repeat(6) { findViewById<View>(R.id.codeKey7).performClick() }
    }

    private fun ActivationActivity.error() = codeErrorText.text.toString()

    private fun ActivationActivity.skipWhatsApp() {
        // The dialog only appears once the looper has run, so wait for it; the negative button
        // declines it and the request goes on.
        PanelStub.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    }

    @Test fun resellerCodeAndTrialRefused() {
        val a = open()
        a.typeCode(R.id.btnViaLinkCode)
        // idleUntil gives up silently when its time runs out, so the assertEquals below is what
        // fails, and it shows the actual text.
        PanelStub.idleUntil { a.error().startsWith("Código 777777") }
        assertEquals("Código 777777 não é válido para este aparelho.", a.error())
        // A refused code keeps the keypad open so another code can be typed.
        assertEquals(ActivationState.CODE_INPUT, a.state)

        // Back to WELCOME so the second flow starts from the mode buttons again.
        a.setState(ActivationState.WELCOME)
        a.typeCode(R.id.btnViaTest)
        a.skipWhatsApp()
        PanelStub.idleUntil { a.error().startsWith("Teste") }
        assertEquals("Teste automático indisponível para este aparelho.", a.error())
        // A refused trial must not leave the activity marked as waiting.
        assertFalse(prefs.getBoolean("activation_waiting", false))
    }

    @Test fun trialTooManyAttemptsThenNoConnection() {
        // Only the trial path is routed, and it answers 429; every other path gets a 404 from
        // PanelStub.
        val panel = PanelStub(mapOf("/api/teste_automatico.php" to (429 to "{}")))
        val a = open()
        // The activity's panel client pointed at a loopback panel that rate-limits, then goes away.
        ActivationActivity::class.java.getDeclaredField("apiLazy").apply { isAccessible = true }.set(a, lazyOf(
            Retrofit.Builder().baseUrl(panel.url + "/").addConverterFactory(GsonConverterFactory.create()).build().create(G3Api::class.java)))
        a.typeCode(R.id.btnViaTest)
        a.skipWhatsApp()
        PanelStub.idleUntil { a.error().startsWith("Muitas") }
        assertEquals("Muitas tentativas. Aguarde alguns minutos.", a.error())

        // With the server gone, the next request cannot connect; the link-code path uses the same
        // swapped client, so it gets the no-connection message.
        panel.stop()
        a.setState(ActivationState.WELCOME)
        a.typeCode(R.id.btnViaLinkCode)
        PanelStub.idleUntil { a.error().startsWith("Sem conexão") }
        assertEquals("Sem conexão. Verifique a internet e tente novamente.", a.error())
    }

    @Test fun waitingPollsThePanelAndCancels() {
        // The server list answers "erro" with no lists, so activation is never granted and the
        // screen must stay in WAITING.
        val panel = PanelStub(mapOf("/api/api_listar_servidores.php" to (200 to """{"status":"erro","listas":[]}""")))
        // A waiting flag, panel name, base URL and token stored before open() make the activity
        // start in WAITING and poll this base URL.
        prefs.edit().putBoolean("activation_waiting", true).putString("painel_name", "revenda")
            .putString("base_url", panel.url).putString("activation_session_token", token).commit()
        val a = open()
        assertEquals(ActivationState.WAITING, a.state)
        // Two requests show that the server list is polled repeatedly, not just once.
        PanelStub.idleUntil { panel.hits.size >= 2 }
        // The first poll carries the panel name and the device id as mac; the message argument
        // prints the actual request.
        assertTrue(panel.hits[0], panel.hits[0].startsWith("/api/api_listar_servidores.php?painel=revenda&mac=${a.deviceId}"))
        assertEquals(ActivationState.WAITING, a.state)
        a.findViewById<View>(R.id.btnCancelWaiting).performClick()
        PanelStub.idleUntil { a.state == ActivationState.WELCOME }
        assertFalse(prefs.getBoolean("activation_waiting", true))
        // Passes whether the token was removed or replaced, since null also differs from the old
        // value.
        assertTrue(prefs.getString("activation_session_token", null) != token)
        panel.stop()
    }

    @Test fun termsShownAcceptRefusedThenRejected() {
        // The test expects the terms confirmation sent to this server_dns to fail; a stored
        // session token plus server_dns makes the activity open on TERMS.
        prefs.edit().putString("server_dns", "http://127.0.0.1:1").putString("activation_session_token", token).commit()
        val a = open()
        assertEquals(ActivationState.TERMS, a.state)
        PanelStub.idleUntil { a.termsContentText.text.contains("Termos de uso") }
        // Waits until the activity counts the terms as read before pressing accept.
        PanelStub.idleUntil { a.termsRead }
        a.acceptTermsButton.performClick()
        PanelStub.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível confirmar os termos"))
        // A failed confirmation must neither store acceptance nor disable the button, so the user
        // can try again.
        assertFalse(prefs.getBoolean("terms_accepted", false))
        assertTrue(a.acceptTermsButton.isEnabled)

        a.findViewById<View>(R.id.btnRejectTerms).performClick()
        PanelStub.idleUntil { a.state == ActivationState.WELCOME }
        // Rejecting the terms clears the stored server_dns and returns to WELCOME.
        assertEquals(null, prefs.getString("server_dns", null))
    }
}
