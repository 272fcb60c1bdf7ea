/*
 * Runs the launch splash screen. On the first launch it shows a policy consent dialog. After that
 * it asks for phone and storage permissions, waiting a day before asking again after a denial,
 * then after a delay loads a full-screen splash ad before opening the game's AppActivity. One
 * Handler carries both the delayed steps and the ad deadlines; any plain message sent to it leaves
 * for the game, and onPause and onDestroy clear it. The isClickAd flag ties an ad click to the
 * lifecycle: after a click, onPause suspends the deadlines and onResume leaves for the game. A
 * launch with the fromMain extra skips consent and permissions and goes straight to the ad.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.utils.ReflectUtils;
import com.mob4399.adunion.AdUnionSplash;
import com.mob4399.adunion.listener.OnAuSplashAdListener;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * Passed to loadSplashAd as its load timeout in milliseconds. The other delays in this class
     * are written inline, so changing this value does not move them.
     */
    private static final int AD_TIME_OUT = 3000;

    /**
     * Set by either ad SDK's click callback. It is read in onPause and onResume so that returning
     * from an ad's page ends the splash.
     */
    private boolean isClickAd = false;

    /**
     * Any message on this handler ends the splash. The ad paths post delayed messages here as a
     * deadline, so a stalled ad SDK cannot keep the user on this screen. The splash's delayed steps
     * are posted here too, so onDestroy drops them with the deadlines.
     */
    private Handler mHandler = new Handler() {
        // Runnables posted with postDelayed run their own run() and never reach this method. Only
        // the sendEmptyMessageDelayed deadlines end the splash through here.
        @Override
        public void handleMessage(Message msg) {
            toMainActivity();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // With fromMain the splash view is hidden and the ad is fetched at once. This branch never
        // checks consent or asks for permissions.
        if (getIntent().getBooleanExtra("fromMain", false)) {
            findViewById(R.id.splash).setVisibility(View.GONE);
            fetchSplashAD();
        } else {

            // Only the dialog's agree button writes this flag. The default of false makes a fresh
            // install show the dialog.
            boolean agreePolicy = getSharedPreferences("config", MODE_PRIVATE).getBoolean("agreeUserPolicy", false);
            if (agreePolicy) {
                // The one-second pause is posted on mHandler, so onDestroy cancels it if the
                // activity closes first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestPermissions();
                    }
                }, 1000);
            } else {
                showPolicyDialog();
            }
        }

        // The age-rating dialog opens alongside the normal flow and does not touch mHandler.
        // Pending steps and deadlines keep running while it is open.
        findViewById(R.id.iv_age).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog ageDialog = new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("《指尖涂色》适龄提示")
                        .setMessage("1.本游戏是一款休闲涂色游戏，适用玩年满12周岁及以上的用户，建议未成年用户在家长监护下使用游戏产品。\n\n" +
                                "2.本游戏提供简单的黑白模版给用户涂色，用户有三种涂色玩法可以使用，没有基于真实历史和现实事件的改编内容。游戏中没有基于文字和语音的陌生人社交系统。\n\n" +
                                "3.游戏中有用户实名认证系统,认证为未成年人的用户将接受以下管理：游戏内仅有广告，无其他收费内容。未成年人帐号仅可在周五、周六、周日和法定节假日每日20时至21时向未成年人提供1小时网络游戏服务。\n\n" +
                                "4.游戏提供了丰富的素材和模版供玩家选择，有助于提高玩家的颜色鉴别的能力和审美能力。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create();
                // The size is taken from the display with integer division first. For example,
                // 1920 x 1080 gives a height of 1920 / 3 * 2 = 1280 and a width of 1080 / 6 * 5 =
                // 900. The attributes are set after show(), which lays the floating window out at
                // its wrapped size.
                ageDialog.show();
                WindowManager.LayoutParams layoutParams = ageDialog.getWindow().getAttributes();
                Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                layoutParams.height = display.getHeight() / 3 * 2;
                layoutParams.width = display.getWidth() / 6 * 5;
                ageDialog.getWindow().setAttributes(layoutParams);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isClickAd is true only after an ad click. Coming back here from the ad's page counts as
        // finishing the splash.
        if (isClickAd) {
            toMainActivity();
            isClickAd = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only after a click, every pending deadline and delayed step is dropped. This stops them
        // from launching the game while the user is on the ad's page; onResume then takes over.
        if (isClickAd) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void toMainActivity() {
        // The activity finishes itself and starts the game with from_splash set to true. Several
        // paths can reach this method: deadlines, ad callbacks, dialogs and onResume.
        finish();
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("from_splash", true);
        startActivity(intent);
    }

    private void requestPermissions() {
        // The default of 0 makes the first launch always pass the one-day check below.
        long lastRequestTime = getSharedPreferences("config", MODE_PRIVATE).getLong("last_request_permission_time", 0);
        // 24 * 3600 * 1000L is 86,400,000 ms, one day. For example, a denial recorded at time T
        // followed by a launch at T plus two hours skips the prompt and goes straight to
        // fetchSplashAD.
        if (System.currentTimeMillis() - lastRequestTime > 24 * 3600 * 1000L) {
            AndPermission.with(this)
                    .permission(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? new String[]{Permission.READ_PHONE_STATE, Permission.WRITE_EXTERNAL_STORAGE} : Permission.Group.STORAGE)
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // Both outcomes continue to the ad. Only a denial records the time, so
                            // only a denial starts the one-day wait.
                            fetchSplashAD();
                            getSharedPreferences("config", MODE_PRIVATE).edit().putLong("last_request_permission_time", System.currentTimeMillis()).apply();
                        }
                    })
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            fetchSplashAD();
                        }
                    })
                    .start();
        } else {
            fetchSplashAD();
        }
    }


    private void showPolicyDialog() {
        String content = getString(R.string.policy_content);
        String privatePolicy = getString(R.string.private_policy);
        String userPolicy = getString(R.string.user_policy);
        String umengPolicy = getString(R.string.umeng_policy);
        // indexOf returns -1 when a phrase is absent, and setSpan would then throw. The policy
        // text resource must therefore contain all three phrases.
        int privateIndex = content.indexOf(privatePolicy);
        int userIndex = content.indexOf(userPolicy);
        int umengIndex = content.indexOf(umengPolicy);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), privateIndex, privateIndex + privatePolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), privateIndex, privateIndex + privatePolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The privacy link chooses one of four pages by the app's channel name and falls back to a
        // default page for any unlisted channel. The page opens in WebViewActivity.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String channel = App.getApp().getChannel();
                String url = "";
                if ("momoyu".equals(channel) || "m233".equals(channel) || "m4399".equals(channel) || "xiaomi".equals(channel) || "vivo".equals(channel)) {
                    url = "https://docs.example/file/private_policy.html";
                } else if ("oppo".equals(channel) || "meizu".equals(channel) || "m360".equals(channel) || "baidu".equals(channel) || "pp".equals(channel) || "m360".equals(channel)) {
                    url = "https://docs.example/file/private_policy2.html";
                } else if ("huawei".equals(channel)) {
                    url = "https://docs.example/file/app_private_policy4.html";
                } else {
                    url = "https://docs.example/file/private_policy_google.html";
                }
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        }, privateIndex, privateIndex + privatePolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.RED), userIndex, userIndex + userPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), userIndex, userIndex + userPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://docs.example/file/user_policy.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        }, userIndex, userIndex + userPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The third phrase only gets a red color, with no underline and no click handler.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), umengIndex, umengIndex + umengPolicy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_policy, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // LinkMovementMethod is required for the ClickableSpans to receive taps in a TextView.
        tvContent.setMovementMethod(new LinkMovementMethod());
        tvContent.setText(spannableString);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.policy_title).
                setView(view).setCancelable(false).setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Consent is stored first, so the next launch skips the dialog. Analytics is
                // initialized only after agreement, and then the permission step runs.
                getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("agreeUserPolicy", true).apply();
                //初始化友盟
                App.getApp().initUmeng();
                requestPermissions();
            }
        }).create();
        dialog.show();
        // AlertDialog creates its buttons only once shown, so the text size is set after show().
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextSize(22);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextSize(22);
    }


    /**
     * 拉取开屏广告
     **/
    private void fetchSplashAD() {
        //测试环境直接进入App页面，否则3s后拉取4399开屏广告
        if (ReflectUtils.isTest()) {
            toMainActivity();
        } else {
            // This 3-second pause is posted on mHandler so onPause and onDestroy can cancel it. It
            // is separate from AD_TIME_OUT even though the value is the same.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetch4399Splash();
                }
            }, 3000);
        }
    }


    private void fetchTTSplash() {
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // The slot asks for a 1080 x 1920 portrait image and allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位ID
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The first deadline, at 10 seconds, covers the whole load. It runs alongside the SDK's
        // own AD_TIME_OUT, which reports through onTimeout.
        mHandler.sendEmptyMessageDelayed(0, 10 * 1000);
        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                toMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                toMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad", "onSplashAdLoad");
                // A null ad is treated like a failed load.
                if (ad == null) {
                    toMainActivity();
                    return;
                }
                //获取SplashView
                FrameLayout container = findViewById(R.id.container);
                View view = ad.getSplashView();
                // The isFinishing check keeps the view from being added after an earlier deadline
                // or callback has already closed the activity.
                if (view != null && container != null && !SplashActivity.this.isFinishing()) {
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                } else {
                    toMainActivity();
                }
                // A second deadline, 5 seconds after the load, is added without removing the
                // first, so whichever fires first wins. For example, an ad loaded at 2 seconds
                // sends the user on by 7 seconds unless it is clicked.
                mHandler.sendEmptyMessageDelayed(0, 1000 * 5);
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad", "onAdClicked type :" + type);
                        // Marking the click makes onPause drop both deadlines while the ad's page
                        // is open.
                        isClickAd = true;
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad", "onAdShow type :" + type);
                    }

                    @Override
                    public void onAdSkip() {
                        MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad", "onAdSkip");
                        toMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad", "onAdTimeOver");
                        toMainActivity();
                    }
                });
                //如果是下载类型的广告，可以注册下载监听器
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad_download", "onIdle");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad_download", "onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad_download", "onDownloadFailed");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad_download", "onDownloadFinished");
                            MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad_download_name", appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            MobclickAgent.onEvent(SplashActivity.this, "tt_splash_ad_download", "onDownloadFinished");
                        }
                    });
                }
            }

        }, AD_TIME_OUT);
    }

    private void fetch4399Splash() {
        // When the ad union SDK has not finished initializing, no ad is requested.
        if (!App.getApp().getADInit()) {
            toMainActivity();
            return;
        }
        try {
            ViewGroup container = findViewById(R.id.container);
            AdUnionSplash adUnionSplash = new AdUnionSplash();
            // The 8-second deadline is posted before the load, so the splash ends even if no
            // callback ever arrives.
            mHandler.sendEmptyMessageDelayed(0,8000);
            // The SDK draws the ad into the container itself; no view is added here.
            adUnionSplash.loadSplashAd(this, container, "YOUR_4399_SPLASH_POS_ID", new OnAuSplashAdListener() {

                @Override
                public void onSplashExposure() {
                    MobclickAgent.onEvent(SplashActivity.this, "m4399_splash");
                }

                @Override
                public void onSplashDismissed() {
                    toMainActivity();
                }

                @Override
                public void onSplashLoadFailed(String errCode) {
                    toMainActivity();
                    MobclickAgent.onEvent(SplashActivity.this, "failed");
                }

                @Override
                public void onSplashClicked() {
                    // Same click handling as the other ad path: onPause then suspends the
                    // deadline, and onResume leaves.
                    isClickAd = true;
                    MobclickAgent.onEvent(SplashActivity.this, "clicked");
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the load land here. Failures reported later
            // arrive through onSplashLoadFailed.
            toMainActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending deadline and delayed step so none can start the game after this
        // activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
