/*
 * Hosts the Unity player and forwards each start, stop, pause, resume and destroy to the Elysium
 * payment SDK and the GWADBox ad SDK. On the first onStart in the process it starts the Hykb
 * auxiliary SDK. When that reports code 10000 or 2002, the FCM SDK is set up one second later. The
 * static flags hykb and kbfcm make each of these two setups run only once. A back press needs a
 * second press within two seconds before the key is passed on to Elysium.
 */
package com.valbevan.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ad3839.adunion.HykbAdUnionSDK;
import com.m3839.sdk.auxs.HykbAuxSDK;
import com.m3839.sdk.auxs.listener.HykbAuxInitListener;
import com.m3839.sdk.single.UnionFcmListener;
import com.m3839.sdk.single.UnionFcmParam;
import com.m3839.sdk.single.UnionFcmSDK;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBox;
import com.brineria.gameworks_payment_java.Elysium;
import com.brineria.gwjniutils.gwcoreutils.apk.GWApkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayerActivity;

public class GameMainActivity extends UnityPlayerActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press always shows the hint.
     */
    private long mExitTime = 0;
    /**
     * The same game id is passed to both the Hykb auxiliary SDK and the FCM parameters.
     */
    public static String gameId = "YOUR_HYKB_GAME_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Elysium.Initalize(this);
        GWADBox.initialize(this);
        GWADBox.enableDebugOutput();
        Elysium.EnableDebug(false);

        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","3839",1,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
    /**
     * These flags are static, so they outlive a recreated activity. hykb blocks a second hykbaux
     * call from onStart, and kbfcm blocks a second FCM initSDK.
     */
    public static boolean hykb=false;
    public static boolean kbfcm = false;
    public void hykbaux(){
        // The result comes back in onInitFinish. Code 2001 quits the app, codes 10000 and 2002
        // both go on to the delayed FCM setup, and any other code is only logged.
        HykbAuxSDK.init(this, gameId, 0, new HykbAuxInitListener() {
            @Override
            public void onInitFinish(int code, String msg) {
                if (code == 10000){   // 初始化成功， 10000 参数表示初始化成功。
                    Log.e("hykb","10000");
                    hykbfcm_delay();
                }else if (code == 2001) { //初始化失败， 此时无游戏防沉迷功能
                    Log.e("hykb","2001");
                    GWApkUtils.execApplicationQuit();
                } else if (code == 2002) { // 初始化失败， 游戏防沉迷回调可能会较慢
                    Log.e("hykb","2002");
                    hykbfcm_delay();
                }else{
                    Log.e("hykb",code + msg);
                }
            }
        });
    }

    public void hykbfcm_delay(){
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; hykbfcm then runs 1000 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hykbfcm();
            }
        }, 1000);
    }


    public void hykbfcm(){
        // Only the first call reaches initSDK; later calls return without doing anything.
        if (!kbfcm){
            UnionFcmParam param = new UnionFcmParam.Builder()   //创建参数类。参数类内部再放入游戏id和横竖屏字段。
                    .setGameId(gameId)
                    .setOrientation(0)                                                     //游戏屏幕方向。0:横屏   1:竖屏
                    .build();
            UnionFcmSDK.initSDK(this, param, new UnionFcmListener() {
                @Override
                public void onFcm(int code, String message) {        //游戏防沉迷回调，
                    if (code == 100) {
                        UnionFcmSDK.getUser();  //如果返回参数code为100，相当于初始化成功，可以调用getUser()方法获取用户信息
                    } else if (2005 == code) {
                        // Code 2005 closes this activity. Codes other than 100 and 2005 are
                        // ignored.
                        finish();
                    }
                }
            });
            // The flag is set as soon as initSDK is called, not when the callback arrives, so it
            // stays set whatever code the callback later reports.
            kbfcm = true;
        }
    }




    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so later getIntent() calls see the latest launch data instead of
        // the intent that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Elysium.onActivityStart();
        GWADBox.onStart(this);
        if (!hykb){
            hykbaux();
            hykb = true;
        }
    }

    @Override
    protected void onStop() {
        Elysium.onActivityStop();
        GWADBox.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Elysium.onActivityDestroy();
        GWADBox.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Elysium.onActivityPause();
        // The home-key receiver is registered in each onResume and removed here, so it listens
        // only while the activity is in the foreground.
        HomeReceiverUtil.unregisterHomeKeyReceiver(this);
        GWADBox.onPause(this);
    }

    public static boolean inst_Enable = false;

    @Override
    protected void onResume() {
        super.onResume();
        Elysium.onActivityResume();
        HomeReceiverUtil.registerHomeKeyReceiver(this, new HomeReceiverUtil.HomeKeyListener() {
            @Override
            public void homeKey() {
                // Set by a home press while resumed. The check below clears it again on the next
                // onResume.
                inst_Enable = true;
            }
        });
        if (inst_Enable) {
            inst_Enable = false;
        }
        GWADBox.onResume(this);

    }

    private void ForceExit(int keyCode, KeyEvent event) {
        // Example: presses at t=0 and t=1500 ms pass the second press to Elysium. Presses at t=0
        // and t=2500 ms show the hint twice instead.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出键离开游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            Elysium.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled, and it is always consumed. Repeats
        // and all other keys go to the Unity player.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.ForceExit(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returns false when starting the activity throws, for example when nothing handles the link.
     * The key is appended to a query that is already URL-encoded.
     */
    public boolean joinQQGroup() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + "YOUR_QQ_GROUP_KEY"));// 此项即输入的“Key”，请务必对照正确。
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks the ad union SDK twice whether position id "72" is valid, once for the log line and
     * once for the return value.
     */
    public boolean isValidPositionID() {
        Log.d("hykb", " " + HykbAdUnionSDK.isValidPositionID("72") );
        return HykbAdUnionSDK.isValidPositionID("72");
    }
}
