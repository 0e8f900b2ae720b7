package com.raldera.frame.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.raldera.okhelpyou.db.entity.MsgViewEntity;
import com.raldera.okhelpyou.db.model.JumpEntity;
import com.raldera.okhelpyou.ui.MainActivity;

/**
 * 消息通知与网页跳转到原生页面
 */
public class SubPage {

    /**
     * The page a message notification opens: the main screen, brought back if it is open.
     */
    public static Intent JumpPage(MsgViewEntity entity, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The native page a web page asks for. No page names are known yet, so every request opens the
     * main screen.
     */
    public static Intent jumpAppPage(Activity activity, JumpEntity item) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
