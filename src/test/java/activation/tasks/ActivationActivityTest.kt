package activation.tasks

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.prefs.PreferencesProvider
import com.lorvorio.g3player.R
import com.lorvorio.g3player.ui.activation.ActivationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J3 on the panel stand-in, whose every licence answer is a refusal. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivationActivityTest {
    private val refused = 200 to """{"success":false,"status":"erro","message":"Recusado pelo painel"}"""
    private var panel: PanelStub? = null
    private val prefs = PreferencesProvider.get(ApplicationProvider.getApplicationContext())
    private val token = "ab".repeat(32)

    init { PanelStub.trust() }

    @After fun stop() { panel?.stop() }

    private fun open() = Robolectric.buildActivity(ActivationActivity::class.java).setup().get()

    private fun ActivationActivity.typeCode(button: Int) {
        findViewById<View>(button).performClick()
        repeat(6) { findViewById<View>(R.id.codeKey7).performClick() }
    }

    private fun ActivationActivity.error() = codeErrorText.text.toString()

    @Test fun resellerCodeRefusedOrOffline() {
        val a = open()
        a.typeCode(R.id.btnViaLinkCode)
        PanelStub.idleUntil { a.error().startsWith("Sem conexão") }
        assertEquals("Sem conexão. Verifique a internet e tente novamente.", a.error())

        panel = PanelStub(mapOf("/api/activation_tv_code_register.php" to (200 to """{"success":false}""")))
        a.typeCode(R.id.btnViaLinkCode)
        PanelStub.idleUntil { a.error().startsWith("Código") }
        assertEquals("Código inválido. Verifique e tente novamente.", a.error())
        assertEquals(ActivationState.CODE_INPUT, a.state)
        assertTrue(panel!!.hits.any { it.startsWith("/api/activation_tv_code_register.php") })
    }

    @Test fun freeTrialTooManyAttempts() {
        panel = PanelStub(mapOf("/api/teste_automatico.php" to (429 to "{}")))
        val a = open()
        a.typeCode(R.id.btnViaTest)
        PanelStub.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        PanelStub.idleUntil { a.error().startsWith("Muitas") }
        assertEquals("Muitas tentativas. Aguarde alguns minutos.", a.error())
        assertFalse(prefs.getBoolean("activation_waiting", false))
    }

    @Test fun waitingPollsThePanelAndCancels() {
        panel = PanelStub(mapOf("/api/api_listar_servidores.php" to refused, "/api/api_cancelar_ativacao.php" to refused))
        prefs.edit().putBoolean("activation_waiting", true).putString("activation_session_token", token).commit()
        val a = open()
        assertEquals(ActivationState.WAITING, a.state)
        PanelStub.idleUntil { panel!!.hits.any { it.startsWith("/api/api_listar_servidores.php") } }
        assertEquals(ActivationState.WAITING, a.state)
        a.findViewById<View>(R.id.btnCancelWaiting).performClick()
        PanelStub.idleUntil { a.state == ActivationState.WELCOME }
        assertTrue(panel!!.hits.any { it.startsWith("/api/api_cancelar_ativacao.php") })
        assertFalse(prefs.getBoolean("activation_waiting", true))
        assertEquals(null, prefs.getString("server_dns", null))
    }

    @Test fun termsShownAcceptRefusedThenRejected() {
        panel = PanelStub(mapOf(
            "/api/activation_terms_content.php" to (200 to """{"success":true,"content":"Termos de uso do painel"}"""),
            "/api/activation_tv_terms_accept.php" to refused, "/api/api_cancelar_ativacao.php" to refused))
        prefs.edit().putString("server_dns", "http://127.0.0.1:1").putString("activation_session_token", token).commit()
        val a = open()
        assertEquals(ActivationState.TERMS, a.state)
        PanelStub.idleUntil { a.termsContentText.text.toString() == "Termos de uso do painel" }
        PanelStub.idleUntil { a.termsRead }
        a.acceptTermsButton.performClick()
        PanelStub.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível confirmar os termos"))
        assertFalse(prefs.getBoolean("terms_accepted", false))
        assertTrue(a.acceptTermsButton.isEnabled)

        a.findViewById<TextView>(R.id.btnRejectTerms).performClick()
        PanelStub.idleUntil { a.state == ActivationState.WELCOME }
        assertEquals(null, prefs.getString("server_dns", null))
    }
}
