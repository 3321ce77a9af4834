/*
 * Builds and shows the privacy policy as an alert that cannot be cancelled. The confirm button
 * stores privacy_confirm through GlobalPreferences and then tells the listener; the deny button
 * only tells the listener. show reads the title, the deny label and the listener when it builds
 * the dialog, so set them first.
 */
package com.brineria.gameworks_payment_java.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brineria.gameworks_payment_java.utility.GlobalPreferences;

/**
 * The privacy policy dialog. Only its buttons close it; confirming is remembered as
 * "privacy_confirm", so the policy is not shown again on later launches.
 */
public class PrivacyPolicyPopup {
    private static final String POLICY_TEXT = "欢迎使用本游戏！我们非常重视您的个人信息和隐私保护。在您使用游戏服务前，请仔细阅读《用户协议》与《隐私政策》：\n\n"
            + "1. 为保障游戏正常运行，我们会在您同意后申请定位、存储等必要权限；\n"
            + "2. 未经您的同意，我们不会向第三方提供您的个人信息；\n"
            + "3. 您可以随时查询、更正或删除您的个人信息。\n\n"
            + "点击“同意”即表示您已阅读并同意上述政策。";

    private final Activity activity;
    private String title = "";
    private String denyButtonText = "拒绝";
    private IPrivacyDialogEventListener eventListener;

    public PrivacyPolicyPopup(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void seDenyButtonText(String text) {
        this.denyButtonText = text;
    }

    public void setEventListener(IPrivacyDialogEventListener listener) {
        this.eventListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(POLICY_TEXT)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Written before onConfirm so the listener already reads true;
                        // SharedPreferences apply updates memory at once and writes the file
                        // later.
                        GlobalPreferences.setBoolean(activity, "privacy_confirm", true);
                        if (eventListener != null) eventListener.onConfirm();
                    }
                })
                .setNegativeButton(denyButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Denying stores nothing, so privacy_confirm keeps whatever value it held
                        // before.
                        if (eventListener != null) eventListener.onDeny();
                    }
                })
                .show();
    }
}
