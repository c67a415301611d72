package com.valrador.securityapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the order and guard job tests: list rows, started screens, new users, chat members. */
public abstract class JobsBase extends AppTestBase {
    static View row(Activity a, int rvId, int i) {
        RecyclerView rv = a.findViewById(rvId);
        waitFor("row " + i, () -> rv.getAdapter().getItemCount() > i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static Intent started(String what) {
        Intent[] found = new Intent[1];
        waitFor(what, () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Registers and logs in a new person; stores the login prefs; gives the user id. */
    static int newUser() {
        String tel = String.format("139%08d", System.nanoTime() % 100000000L);
        post("api/guard/getphoneCode", "tel", tel);
        post("api/user/register", "tel", tel, "code", smsCode(tel), "password", "1", "type", 1, "region", "+86");
        int id = post("api/user/login", "tel", tel, "code", smsCode(tel), "password", "1")
                .getAsJsonObject("data").get("id").getAsInt();
        loggedIn(id, "u" + id, id);
        return id;
    }

    /** The IM ids of the chat group the conversation intent opens. */
    static List<String> members(Intent chat) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : post("api/rongyun/groupGet", "id", chat.getData().getQueryParameter("targetId"))
                .getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("im_id").getAsString());
        }
        return out;
    }
}
