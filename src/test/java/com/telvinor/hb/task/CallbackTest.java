/*
 * Checks the shared Callback against the test backend. Successes and failures arrive on the main
 * thread, and a failed status yields the server's message. An invalid token makes calls built by
 * both Task.create and Task.create1 fail with a message and post a logoff event.
 */
package com.telvinor.hb.task;

import static org.junit.Assert.*;

import android.os.Looper;

import com.telvinor.hb.AppTest;
import com.telvinor.hb.model.ElmLinkModel;
import com.telvinor.hb.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** The envelope converter and Callback rules every screen rests on. */
public class CallbackTest extends AppTest {

    public static class Events {
        /**
         * Types of LoginEvent, in arrival order.
         */
        final List<LoginEvent.Type> seen = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            seen.add(event.type);
        }
    }

    private static class Answer<T> extends Callback<T> {
        T result;
        String failure;
        /**
         * True when the last callback ran on the main looper's thread.
         */
        boolean onMain;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(String msg) {
            failure = msg;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private static <T> Answer<T> call(Call<T> call) throws InterruptedException {
        Answer<T> answer = new Answer<>();
        call.enqueue(answer);
        // waitFor also idles the main looper, and that is what lets main-thread callbacks run and
        // set a field.
        waitFor(() -> answer.result != null || answer.failure != null);
        return answer;
    }

    @Test
    public void successHandsDataOnMainThread() throws Exception {
        Answer<ElmLinkModel> answer = call(Task.create(ApiService.class).getElmeLinkV2("", 1));
        assertTrue(answer.onMain);
        assertNotNull(answer.result.getData().getShort_click_url());
    }

    @Test
    public void failedStatusGivesServerMessage() throws Exception {
        // The code 000000 is not the one the backend sent, so login fails with its message.
        Answer<String> answer = call(Task.create(ApiService.class).smsLogin("13900000001", null, "000000"));
        assertTrue(answer.onMain);
        assertEquals("验证码错误", answer.failure);
    }

    @Test
    public void tokenInvalidPostsLogoffForEnvelopeAndWholeResult() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        UserModel user = login("13900000002");
        // After invalidation, both kinds of call reject the same token.
        server.invalidateToken(user.getToken());

        assertEquals("登录已失效", call(Task.create(ApiService.class).getUserDetail(user.getToken())).failure);
        assertEquals("登录已失效", call(Task.create1(ApiService.class).establishWithDraw(user.getToken(), "1")).failure);
        // One LOGOFF_VALUE is posted per rejected call: two calls, two events.
        assertEquals(List.of(LoginEvent.Type.LOGOFF_VALUE, LoginEvent.Type.LOGOFF_VALUE), events.seen);
    }
}
