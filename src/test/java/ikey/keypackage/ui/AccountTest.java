/*
 * Drives the account screens with Robolectric: login, register, forgotten password and password
 * change, each against replies queued on the test server. Each test types into EditTexts and
 * clicks buttons. It then checks the form fields the screen sent, the message shown in notify_tv
 * or in a toast, the next activity started, and the token read back through SpUtils. Send-code
 * countdowns are checked by taking the activity through pause, stop, restart and resume and then
 * advancing the main looper by 60 seconds.
 */
package ikey.keypackage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ikey.keypackage.AppTest;
import ikey.keypackage.MainActivity;
import ikey.keypackage.R;
import ikey.keypackage.ui.activity.ChangePasswdActivity;
import ikey.keypackage.ui.activity.ForgetActivity;
import ikey.keypackage.ui.activity.LoginActivity;
import ikey.keypackage.ui.activity.RegisterActivity;
import ikey.keypackage.util.SpUtils;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    /**
     * Puts text into the EditText with the given id on the given screen.
     */
    private void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Polls until the view is visible and its text equals text exactly; both conditions must hold
     * at the same time.
     */
    private void waitForText(final TextView view, final String text) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndAGoodOneStoresTheToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A status 0 reply carries a msg, and the screen must show that same text in notify_tv.
        reply("/login", "{\"status\":0,\"msg\":\"手机号或密码错误\"}");
        type(login, R.id.mobile, "13800000000");
        type(login, R.id.passwd, "wrong");
        click(login.findViewById(R.id.login));
        assertEquals("wrong", sent("/login").get("password"));
        waitForText((TextView) login.findViewById(R.id.notify_tv), "手机号或密码错误");

        // The second click reuses the mobile and password already typed; a status 1 reply with
        // access_token abc must open MainActivity and store abc under the key token.
        reply("/login", "{\"status\":1,\"data\":{\"uid\":\"1\",\"access_token\":\"abc\"}}");
        click(login.findViewById(R.id.login));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("abc", SpUtils.getString(login, "token"));
    }

    @Test
    public void eyeButtonTogglesThePasswordsVisibility() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText passwd = (EditText) login.findViewById(R.id.passwd);

        // The password starts masked, and each click on visiable flips the transformation, so two
        // clicks bring the mask back.
        assertTrue(passwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login.findViewById(R.id.visiable));
        assertFalse(passwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login.findViewById(R.id.visiable));
        assertTrue(passwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerAsksForTheMobileSendsTheCodeCountsDownAndRegisters() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        // With the mobile field still empty, clicking the send-code button must give the toast
        // checked here.
        click(register.findViewById(R.id.id4494));
        assertEquals("请输入手机号码", toast());

        reply("/sendcode", "{\"status\":1,\"data\":{\"code\":\"123456\"}}");
        type(register, R.id.mobile, "13800000000");
        click(register.findViewById(R.id.id4494));
        // The register screen sends the code request with type register; the forgotten-password
        // screen sends type forget to the same path.
        assertEquals("register", sent("/sendcode").get("type"));
        TextView delay = (TextView) register.findViewById(R.id.delay);
        // After sending, delay shows the 60-second countdown text and the send-code button is
        // hidden.
        waitForText(delay, "60秒后重新发送");
        assertEquals(View.INVISIBLE, register.findViewById(R.id.id4494).getVisibility());
        // Cycling the activity through the background before running out the 60 seconds checks
        // that the countdown still finishes and brings the send-code button back.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, register.findViewById(R.id.id4494).getVisibility());

        reply("/register", "{\"status\":1,\"data\":{\"uid\":\"1\",\"access_token\":\"fresh\"}}");
        // The code typed is the one the sendcode reply returned; the register form must carry both
        // code and password.
        type(register, R.id.id6305, "123456");
        type(register, R.id.id3541, "secret");
        click(register.findViewById(R.id.register));
        Map<String, String> form = sent("/register");
        assertEquals("123456", form.get("code"));
        assertEquals("secret", form.get("password"));
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertEquals("fresh", SpUtils.getString(register, "token"));
    }

    @Test
    public void forgottenPasswordFillsTheCodeVerifiesItAndResetsThePassword() throws Exception {
        ActivityController<ForgetActivity> controller = Robolectric.buildActivity(ForgetActivity.class).setup();
        ForgetActivity forget = controller.get();
        reply("/sendcode", "{\"status\":1,\"data\":{\"code\":\"654321\"}}");
        type(forget, R.id.id7482, "13800000000");
        click(forget.findViewById(R.id.confirmBtn));
        assertEquals("forget", sent("/sendcode").get("type"));
        // Unlike the register screen, the forgotten-password screen fills the code field itself
        // from the sendcode reply and shows delay.
        waitForText((TextView) forget.findViewById(R.id.code), "654321");
        assertEquals(View.VISIBLE, forget.findViewById(R.id.delay).getVisibility());

        reply("/verifycode", "{\"status\":1}");
        click(forget.findViewById(R.id.next));
        assertEquals("654321", sent("/verifycode").get("code"));
        // The started intent is kept and used to build ChangePasswdActivity, so the change screen
        // reads exactly what the forget screen put into it.
        Intent change = nextStarted(forget);
        assertEquals(ChangePasswdActivity.class.getName(), change.getComponent().getClassName());
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The same background cycle and 60-second run must bring the confirm button back on this
        // screen.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.confirmBtn).getVisibility());

        ChangePasswdActivity changer = Robolectric.buildActivity(ChangePasswdActivity.class, change).setup().get();
        reply("/resetpass", "{\"status\":1}");
        type(changer, R.id.passwd, "new secret");
        click(changer.findViewById(R.id.change));
        Map<String, String> form = sent("/resetpass");
        // Mobile and code are never typed on the change screen; they must arrive through the
        // intent from the forget screen.
        assertEquals("13800000000", form.get("mobile"));
        assertEquals("654321", form.get("code"));
        assertEquals("new secret", form.get("password"));
        assertEquals(LoginActivity.class.getName(), nextStarted(changer).getComponent().getClassName());
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStaysOnTheScreen() throws Exception {
        ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        reply("/verifycode", "{\"status\":0,\"msg\":\"验证码错误\"}");
        // No mobile or code is typed here, yet the request must still be sent; the status 0 reply
        // must show its msg and no activity may be started.
        click(forget.findViewById(R.id.next));

        waitForText((TextView) forget.findViewById(R.id.notify_tv), "验证码错误");
        assertNull(shadowOf(forget).getNextStartedActivity());
        assertFalse(forget.isFinishing());
        assertTrue(wasSent("/verifycode"));
    }
}
