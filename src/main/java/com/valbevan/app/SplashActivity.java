/*
 * Shows a splash screen that fades between two images read from assets. It then checks privacy
 * consent, requests permissions, and finally launches the activity named by the
 * gameworks_jump_activity metadata entry. When the privacy_confirm preference is already true,
 * both dialogs are skipped and permissions are requested at once. Refusing consent quits the app,
 * but every permission outcome, whether full, partial or none, still goes on to the game. The back
 * key is swallowed, so the user cannot leave the splash with it.
 */
package com.valbevan.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.brineria.gameworks_payment_java.privacy.IPrivacyDialogEventListener;
import com.brineria.gameworks_payment_java.privacy.PrivacyPolicyPopup;
import com.brineria.gameworks_payment_java.utility.GLog;
import com.brineria.gameworks_payment_java.utility.GlobalPreferences;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;
import com.brineria.gwjniutils.gwcoreutils.permissionext.AndPermissionHelper;
import com.brineria.gwjniutils.gwcoreutils.permissionext.PermissionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Created only when the final fade step ends. It posts the 100 ms wait before the completion
     * listener runs.
     */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_launcher);


        // 图片加载
        imgView = findViewById(R.id.splashView);
        imgView.setVisibility(View.VISIBLE);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgView.setBackgroundColor(Color.WHITE);
        // The view starts fully transparent, so the first animation step (fading to 0) shows
        // nothing. The first image appears only during the fade-in that follows.
        imgView.setAlpha(0.f);

        //执行开屏动画
        this.runOnUiThread(new Runnable() {
            public void run() {
                doFadeAnimation(imgView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startPrivacyOnStartup();
                    }
                });
            }
        });
    }

    private void startPrivacyOnStartup() {
        // The default is false, so a missing preference shows the privacy popup.
        if (GlobalPreferences.getBoolean(this, "privacy_confirm" , false)) {
            requestPermission(this);
            return;
        }
        PrivacyPolicyPopup dlg = new PrivacyPolicyPopup(this);
        dlg.setTitle("个人信息保护政策");
        dlg.seDenyButtonText("拒绝");
        dlg.setEventListener(new IPrivacyDialogEventListener() {
            @Override
            public void onConfirm() {
                // Confirming shows the permission explanation, and that dialog's only button then
                // requests the permissions.
                showPermissionMessage();
            }

            @Override
            public void onDeny() {
                // Refusing consent quits the whole application, not just this activity.
                GWApkUtils.execApplicationQuit();
            }
        });
        dlg.show();
    }

    private void showPermissionMessage() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("权限说明");
        dialog.setMessage("为确保您的游戏体验，我们将在您使用我们的服务过程中申请以下权限。届时您可以选择同意或者拒绝开启相关权限，若是拒绝则会影响部分功能：\n\n定位（必需）\n获取大致地理位置信息\n\n手机存储（必需）\n存储游戏必要数据");
        // The dialog has no negative button, so its only action is to go on to the permission
        // request.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestPermission(SplashActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every back press, including repeats, so this activity cannot be backed out of
        // during the splash flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The body is empty and skips the superclass call, so this activity saves no instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Plays nine steps one after another. The first image loads, fades in (500 ms), holds (2000
     * ms) and fades out (500 ms). The second image then fades in, stays at full alpha for 500 ms,
     * holds (2000 ms) and fades out. A final 500 ms step at alpha 0 carries the end hook. The
     * total is 500+500+2000+500+500+500+2000+500+500 = 7500 ms, followed by a 100 ms wait.
     */
    private void doFadeAnimation(ImageView img, final Animator.AnimatorListener listener)
    {
        final ObjectAnimator alpha0 = ObjectAnimator.ofFloat(img,"alpha",0.f);
        alpha0.setDuration(500);
        alpha0.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The first image is swapped in while alpha is still 0, so the change cannot be
                // seen.
                getImageResource("pujia8_splash1.png",imgView);
                super.onAnimationStart(animation);
            }
        });

        final ObjectAnimator alpha1s = ObjectAnimator.ofFloat(img,"alpha",1.f);
        alpha1s.setDuration(500);
        final ObjectAnimator alpha1l = ObjectAnimator.ofFloat(img,"alpha",1.f);
        alpha1l.setDuration(1000 * 2);
        final ObjectAnimator alpha0s = ObjectAnimator.ofFloat(img,"alpha",0.f);
        alpha0s.setDuration(500);

        final ObjectAnimator alpha1s2 = ObjectAnimator.ofFloat(img,"alpha",1.f);
        alpha1s2.setDuration(500);
        alpha1s2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The second image is swapped in at the start of its fade-in, just after the
                // previous step left alpha at 0.
                getImageResource("pujia8_splash2.png",imgView);
                super.onAnimationStart(animation);
            }
        });
        final ObjectAnimator alpha0e = ObjectAnimator.ofFloat(img,"alpha",0.f);
        alpha0e.setDuration(500);
        alpha0e.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The completion listener runs 100 ms after the last step, on the main looper. It
                // receives null instead of an Animator, which is acceptable because the caller's
                // listener ignores its argument.
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.d("SplashLauncherActivity", "Loading completed.");
                        if (listener != null) listener.onAnimationEnd(null);
                    }
                }, 100);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // clone() gives the second image its own copies of the fade-in, hold and fade-out steps
        // that the first image used.
        animatorSet.playSequentially(alpha0,alpha1s,alpha1l,alpha0s,alpha1s2,alpha1s.clone(),alpha1l.clone(),alpha0s.clone(),alpha0e);
        animatorSet.start();
    }

    ImageView imgView;
    /**
     * Decodes the named asset into the given view. Errors are printed rather than thrown, and the
     * stream is closed in finally whenever it was opened.
     */
    public void getImageResource(String name,ImageView image){
        InputStream is = null;
        try {
            AssetManager assetManager = this.getAssets();

            try {
                is = assetManager.open(name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            image.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void showPermissionSettings(Context context) {
    }


    private void reqPermissions() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermission(SplashActivity.this);
            }
        });
    }

    /**
     * The target class is resolved by name from metadata at run time. If the entry is missing, the
     * method logs and returns, leaving the splash open. If the class name cannot be found, the
     * splash closes without starting anything.
     */
    private void game_StartMainActivity() {
        try {
            Intent mainActivityStartIntent = new Intent();
            mainActivityStartIntent.setAction(Intent.ACTION_MAIN);
            mainActivityStartIntent.setPackage(this.getPackageName());
            String jumpActivityString = getJumpActivity();
            if (jumpActivityString == null)
            {
                GLog.LogError("no gameworks_jump_activity found in metadata,exit");
                return;
            }
            Class<?> jumpActivityClass = Class.forName(jumpActivityString);
            mainActivityStartIntent.setClass(this, jumpActivityClass);
            finish();
            startActivity(mainActivityStartIntent);
        } catch( ClassNotFoundException e) {
            e.printStackTrace();
            finish();
        }
    }

    private String getJumpActivity()
    {
        // Stays null when the package lookup fails or the entry is absent.
        String mainActivityClassName = null;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            mainActivityClassName = ai.metaData.getString("gameworks_jump_activity");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return mainActivityClassName;
    }

    /**
     * All four outcomes call game_StartMainActivity, so permissions never block the launch. Every
     * outcome except full success first shows a denial toast.
     */
    private void requestPermission(final Activity activity) {
        AndPermissionHelper.autoRequestPermission(activity, new PermissionListener() {
            @Override
            public void onAlwaysSucceed(List<String> permissions) {
                game_StartMainActivity();
            }

            @Override
            public void onPartialSucceed(List<String> permissionsGranted, List<String> permissionsDenied) {
                showToast(activity,"应用权限被拒绝，游戏可能无法正常启动");
                game_StartMainActivity();
            }

            @Override
            public void onNoPermissionSucceed(List<String> permissionsDenied) {
                showToast(activity,"应用权限被拒绝，游戏可能无法正常启动");
                game_StartMainActivity();
            }

            @Override
            public void onAlwaysDenied(List<String> permissions) {
                showToast(activity,"应用权限被拒绝，游戏可能无法正常启动");
                game_StartMainActivity();
            }
        });
    }

    private void showToast(final Activity context, final CharSequence text)
    {
        // Shows nothing when the context or text is null. Otherwise the toast is posted to the UI
        // thread, so permission callbacks can call this from any thread.
        if ((context == null) || (text == null)) return;
        context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
