/*
 * Wraps the WindMill ad SDK in a single shared instance that the plugin layer calls for splash,
 * banner, interstitial, rewarded and native ads. initSDK must run first: it reads the app ID from
 * the plugin's ad params, starts the SDK asynchronously, and reports to its listener or, when that
 * listener is null, to U8BX. Splash and native requests launch their own activities. Banners are
 * kept as one container and view pair. Interstitials and rewarded videos are loaded through
 * request objects whose callbacks forward to the caller's listener. Comma-separated ID lists are
 * tried in order, moving to the next ID on each load error, and a loading flag drops overlapping
 * multi-ID requests.
 */
package com.game.x6.sdk.tobid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.RewardedVideoAd;
import com.game.x6.sdk.plugin.BXMgr;
import com.game.x6.sdk.plugin.U8BX;
import com.game.x6.sdk.utils.AdUtils;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state lives in instance fields, and SDK callbacks read and write those fields when they
 * fire. A new request therefore overwrites the popup and reward fields that earlier requests may
 * still be using.
 */
public class ToBidAdSDK {

    public static final String TAG = "U8SDK";
    /**
     * Filled from the TOBID_AD_APP_ID ad param in initSDK and null before that.
     */
    private String appID;
    /**
     * Code ID from the last showSplashAd call, kept so that a splash requested during init can be
     * shown after init succeeds.
     */
    private String splashPosID;
    /**
     * Created on the first getInstance call.
     */
    public static ToBidAdSDK instance = null;
    /**
     * Set only by the init success callback and never cleared.
     */
    private boolean inited = false;
    /**
     * True from just before startWithAppId until either init callback runs or an exception is
     * caught. While it is set, initSDK refuses and showSplashAd defers.
     */
    private boolean initing = false;
    /**
     * Set when a splash is requested during init. Only the init success callback reads it.
     */
    private boolean showSplashAfterInit = false;
    /**
     * Default value used until initSDK replaces it with the TOBID_AD_SPLASH_ORIENTATION param
     * value.
     */
    private String splashOrientation = "portrait";
    /**
     * Listener of the latest popup request. Interstitial callbacks read this field when they fire,
     * so an older ad reports to whichever listener was set last.
     */
    private IAdListener popupListener;

    /**
     * Private so that instances come only from getInstance.
     */
    private ToBidAdSDK(){

    }

    public String getSplashPosID() {
        return splashPosID;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ToBidAdSDK getInstance(){
        if(instance == null){
            instance = new ToBidAdSDK();
        }
        return instance;
    }


    public String getAppID(){
        return appID;
    }

    public IAdListener getSplashListener(){
        return splashListener;
    }

    public boolean isInited(){
        return inited;
    }

    /**
     * Starts the SDK once. A call made while init is running, or after it has succeeded, only logs
     * and calls the listener's onInitFailed, leaving all state untouched. The outcome goes to the
     * given listener, or to U8BX when the listener is null, and success also shows a splash
     * deferred by showSplashAd.
     */
    public void initSDK(final Activity context, final ToBidSDKListener listener){
        if(inited || initing) {
            Log.d(TAG, "tobid ad is initing or already inited. just ignore");
            if(listener != null){
                listener.onInitFailed();
            }
            return;
        }
        try {
            // Params are read before initing is set, so a failure here reaches the catch block
            // with both flags still clear.
            final SDKParams params = BXMgr.getInstance().getAdParams();
            appID = params.getString("TOBID_AD_APP_ID");
            splashOrientation = params.getString("TOBID_AD_SPLASH_ORIENTATION");
            // Set before startWithAppId so that a second initSDK or a showSplashAd issued while
            // the SDK starts sees the init as pending.
            initing = true;
            WindMillAd windMillAd = WindMillAd.sharedAds();
            // Global SDK switches, applied to the shared WindMillAd object before it starts.
            windMillAd.setAdult(true);
            windMillAd.setPersonalizedAdvertisingOn(true);
            windMillAd.setDebugEnable(true);
            windMillAd.setSupportMultiProcess(true);
            Log.d(TAG, "ad appID:"+appID+";context:"+context);
            // Completion arrives later through this listener, and initSDK returns before either
            // callback runs.
            windMillAd.startWithAppId(context, appID, new WindMillAd.WindMillAdInitListener() {
                @Override
                public void onInitSuccess() {
                    // The flags change before any listener runs, so a listener that calls back
                    // into this class sees init as finished.
                    initing = false;
                    inited = true;
                    if(listener != null){
                        listener.onInitSuccess();
                    }else{
                        // With no listener, the results go to U8BX instead, and a failure passes
                        // on the SDK message.
                        U8BX.getInstance().onInitSuccess();
                    }
                    // A splash requested during init is shown here with the code ID and listener
                    // stored by showSplashAd. Because initing is now false, it launches at once
                    // instead of deferring again.
                    if(showSplashAfterInit){
                        showSplashAd(context, splashPosID, splashListener);
                    }
                }

                @Override
                public void onInitFailed(int errCode, String message) {
                    // Only initing is cleared on failure; inited stays false, so initSDK can be
                    // called again.
                    initing = false;
                    Log.e(TAG, "tobid ad init failed. errorCode:" + errCode+";errorMsg:"+message);
                    if(listener != null){
                        listener.onInitFailed();
                    }else{
                        U8BX.getInstance().onInitFailed(message);
                    }
                }
            });

            //初始化用户自定义信息.
            Map<String, String> windMillCustomMap = new HashMap<String, String>();
            // Both custom keys carry the current channel, turned into a string by concatenation
            // with an empty string. The map is set right after startWithAppId is called, whether
            // or not init has finished.
            windMillCustomMap.put("user_source", ""+U8SDK.getInstance().getCurrChannel());
            windMillCustomMap.put("channel", ""+U8SDK.getInstance().getCurrChannel());
            WindMillAd.sharedAds().initCustomMap(windMillCustomMap);
        }catch (Exception e){
            // Clears initing so that a later initSDK can try again.
            initing = false;
            if(listener != null){
                listener.onInitFailed();
            }else U8BX.getInstance().onInitFailed("ad sdk init failed with exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    private IAdListener splashListener;
    /**
     * 显示开屏广告
     * @param context 上下文
     * @param codeId 广告ID
     */
    public void showSplashAd(final Activity context, final String codeId, final IAdListener listener){
        // The listener and code ID are stored first so that the deferred path in the init success
        // callback can use them.
        this.splashListener = listener;
        this.splashPosID = codeId;
        // Only a pending init defers the splash. When the SDK was never started, the activity is
        // launched anyway.
        if(initing){
            showSplashAfterInit = true;
            Log.d(TAG,"showSplashAd. sdk initing. splash will be auto showed after sdk init.");
            return;
        }
        showSplashAfterInit = false;
        // SplashAdActivity receives the code ID under the extra key codeID.
        Intent intent = new Intent(context, SplashAdActivity.class);
        intent.putExtra("codeID", codeId);
        context.startActivity(intent);
    }

    /**
     * 在指定位置显示Banner
     * @param activity
     * @param adId
     * @param location
     * @param listener
     */
    public void showBannerAd(Activity activity, String adId, int location, IAdListener listener){
        // A banner already shown goes first, with the container generated for it.
        closeBannerAd(activity);
        // The container built for the location value is handed to the container overload, which
        // keeps it as bannerContainer.
        showBannerAd(activity, adId, AdUtils.generateBannerViewContainer(activity, location), listener);
    }

    /**
     * Container and view of the banner currently up. Both are set by showBannerAd and cleared
     * together, so a non-null container means a banner is present.
     */
    private ViewGroup bannerContainer;
    private WMBannerView bannerView;

    /**
     * 显示Banner
     * @param activity
     * @param adId
     * @param container
     */
    public void showBannerAd(final Activity activity, String adId, final ViewGroup container, final IAdListener listener){
        if(this.bannerContainer != null){
            this.bannerContainer.removeAllViews();
            this.bannerView.destroy();
            this.bannerContainer = null;
            this.bannerView = null;
        }
        this.bannerContainer = container;
        // After the reset above bannerView is null, so this branch builds a fresh view for the
        // request.
        if(bannerView == null){
            bannerView = new WMBannerView(activity);
            bannerView.setAutoAnimation(true);
            bannerView.setAdListener(new WMBannerAdListener() {
                //1.1 请求广告成功
                @Override
                public void onAdLoadSuccess(String placementId) {
                    Log.d(TAG,"bannner view loaded.");
                    listener.onLoaded();
                    // Emptying the container first keeps a repeated load success from adding
                    // bannerView a second time, which Android refuses for a view that already has
                    // a parent.
                    if(bannerContainer != null){
                        bannerContainer.removeAllViews();
                    }
                    //UI 相关操作须在主线程执行
                    if(bannerContainer != null && bannerView != null && bannerView.isReady()) {
                        // The fields are read when the callback fires, so a banner closed before
                        // its load finished is not attached, because closeBannerAd has nulled both
                        // fields.
                        bannerContainer.addView(bannerView);
                    }
                }

                //1.2 请求广告错误
                @Override
                public void onAdLoadError(final WindMillError windMillError, final String placementId) {
                    Log.d(TAG, "banner load failed,"+windMillError.getErrorCode()+";msg:"+windMillError.getMessage());
                    // Load errors reach the caller as type 57 with a fixed message. The SDK code
                    // and message go only to the log.
                    listener.onFailed(57, "ad load failed");
                }

                //1.3 广告展示
                @Override
                public void onAdShown(AdInfo info) {
                    listener.onShow();
                }

                //1.4 广告点击
                @Override
                public void onAdClicked(AdInfo info) {
                    Log.i(TAG, "banner click");
                    listener.onClicked();
                }

                //1.5 广告关闭
                @Override
                public void onAdClosed(AdInfo info) {
                    Log.i(TAG, "banner closed");
                    listener.onClosed();
                }

                //1.7 Banner自动刷新成功
                @Override
                public void onAdAutoRefreshed(AdInfo info) { }

                //1.8 Banner自动刷新失败
                @Override
                public void onAdAutoRefreshFail(WindMillError windMillError, String placementId) { }

            });

            //创建请求数据.
            Map<String, Object> options = new HashMap<>();
            // Requested size, passed in the options map under the SDK's width and height keys.
            options.put("ad_key_width", 600);
            options.put("ad_key_height", 200);
            WMBannerAdRequest bannerAdRequest = new WMBannerAdRequest(adId, "", options);
            //banner 请求广告.
            if(bannerView != null)
                bannerView.loadAd(bannerAdRequest);
        }
    }

    //关闭Banner
    public void closeBannerAd(Activity activity) {
        // Does nothing when no banner is up. Otherwise it empties and destroys the view, hands the
        // container to AdUtils.destroySelf, and clears both fields, so the next location-based
        // banner gets a newly generated container.
        if(bannerContainer != null){
            bannerContainer.removeAllViews();
            bannerView.destroy();
            AdUtils.destroySelf(bannerContainer);
            bannerContainer = null;
            bannerView = null;
        }
    }

    /**
     * 弹出广告位，可以填写多个广告ID. 用,分隔
     * @param activity 上下文
     * @param codes 代码位
     * @param listener 广告弹出过程中监听
     */
    public void showPopupAdMulti(Activity activity, String codes, IAdListener listener) {
        try {
            // An empty code string returns without calling the listener.
            if(TextUtils.isEmpty(codes)) return;

            // A single ID goes straight to showPopupAdOne, which neither checks nor sets
            // popLoading.
            if(!codes.contains(",")){
                showPopupAdOne(activity, codes, listener);
                return;
            }
            // Only multi-ID requests are guarded. While one is loading, a new one is dropped with
            // no callback.
            if (popLoading) {
                Log.e(TAG, "curr reward ad is loading. ignored");
                return;
            }
            popLoading = true;
            String[] adIdArr = codes.split(",");
            // The ID list and position are shared fields, reset here so that the chain in
            // showPopupAdOnce starts from the first ID.
            popADIDList.clear();
            currPopCodePos = 0;
            Log.d(TAG, "begin show popup ad...");
            popupListener = listener;

            // For codes "a, b,,c" the split gives "a", " b", "" and "c". The empty part is skipped
            // and the rest are trimmed, leaving a, b and c.
            for (String adId : adIdArr) {
                if(!TextUtils.isEmpty(adId))
                    popADIDList.add(adId.trim());
            }
            // The second argument is not read; showPopupAdOnce takes its ID from popADIDList.
            showPopupAdOnce(activity, "", listener);
        }catch (Exception e){
            listener.onFailed(57, "popup ad exception."+e.getMessage());
            Log.e(TAG, "Intertitial Ad exception:"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loads the ID at currPopCodePos and advances the position before loading, so the load error
     * callback can test whether another ID remains. With IDs a, b and c and every load failing: a
     * is tried and the position becomes 1, then b (2), then c (3). At c's error, 3 is not below 3,
     * so popLoading is cleared and popupListener gets type 56 with c's message.
     */
    private void showPopupAdOnce(final Activity activity, String ids, final IAdListener listener){
        //这里利用递归来实现广告的加载，在广告加载异常的时候，重试下一个广告位.
        try {
            Log.d(TAG, "preload popup ad...");
            // Reached when the list is empty, for example when codes is "," and yields no IDs. The
            // flag is cleared but no listener is called.
            if(currPopCodePos >= popADIDList.size()){
                popLoading = false;
                Log.e(TAG, "showPopupAdOnce failed. curr pos is over");
                return;
            }
            String adId = popADIDList.get(currPopCodePos);
            currPopCodePos ++;
            Log.d(TAG, "showPopupAdOnce."+adId);
            WMInterstitialAdRequest request = new WMInterstitialAdRequest(adId, "", null);
            // interstitialAd is replaced on every attempt. isReady and show act on the instance
            // that loaded.
            final WMInterstitialAd popupAd = new WMInterstitialAd(activity, request);
            interstitialAd = popupAd;
            interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoadSuccess(String placementId) {
                    Log.i(TAG, "Intertitial loaded and show");
                    // Clearing popLoading on load success lets another multi-ID request start
                    // while this ad is showing.
                    popLoading = false;
                    if(listener != null)
                        listener.onLoaded();
                    // If the loaded ad is not ready, nothing is shown and no failure is reported.
                    if (popupAd.isReady()) {
                        popupAd.show(activity, null);
                    }
                }

                @Override
                public void onInterstitialAdPlayStart(AdInfo adInfo) {
                }

                @Override
                public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                }

                @Override
                public void onInterstitialAdClicked(AdInfo adInfo) {
                    Log.i(TAG, "Intertitial clicked");
                    if(popupListener != null){
                        popupListener.onClicked();
                    }
                }

                @Override
                public void onInterstitialAdClosed(AdInfo adInfo) {
                    Log.i(TAG, "Intertitial closed");
                    if(popupListener != null){
                        popupListener.onClosed();
                    }
                }

                @Override
                public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                    Log.d(TAG, "Intertitial load failed."+windMillError.getMessage()+";code:"+windMillError.getErrorCode());
                    // The retry reuses the same activity and listener, and this chain of callbacks
                    // serves as the loop over the IDs.
                    if(currPopCodePos < popADIDList.size()){
                        showPopupAdOnce(activity, "", listener);
                    }else{
                        popLoading = false;
                        if(popupListener != null)
                            popupListener.onFailed(56, windMillError.getMessage());
                    }
                }

                @Override
                public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                    Log.d(TAG, "Intertitial ad failed."+windMillError.getMessage());
                    // Play errors do not fall back to other IDs; they are reported with type 57.
                    if(popupListener != null){
                        popupListener.onFailed(57, windMillError.getMessage());
                    }
                }

            });
            if(interstitialAd != null)
                interstitialAd.loadAd();
        }catch (Exception e){
            e.printStackTrace();
            // An exception ends the chain and clears popLoading so that later multi-ID requests
            // are not blocked.
            popLoading = false;
            if(popupListener != null)
                popupListener.onFailed(57, "ad play failed");
        }

    }

    /**
     * 弹出单个广告位
     * @param activity 上下文
     * @param code 代码位
     * @param listener 广告弹出过程中监听
     */
    public void showPopupAdOne(Activity activity, String code, IAdListener listener) {
        // Loads one interstitial and shows it as soon as it loads and is ready. Every SDK callback
        // here, load success included, reports through the popupListener field rather than the
        // parameter, and a load error is final, reported as type 56.
        try {
            Log.d(TAG, "begin show popup ad...");
            popupListener = listener;
            Log.d(TAG, "preload popup ad...");
            WMInterstitialAdRequest request = new WMInterstitialAdRequest(code, "", null);
            final WMInterstitialAd popupAd = new WMInterstitialAd(activity, request);
            // Replacing interstitialAd does not stop an earlier request. Its callbacks still fire
            // and go to the current popupListener.
            interstitialAd = popupAd;
            interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoadSuccess(String placementId) {
                    Log.i(TAG, "Intertitial loaded and show");
                    if(popupListener != null)
                        popupListener.onLoaded();
                    if (popupAd.isReady()) {
                        popupAd.show(activity, null);
                    }
                }

                @Override
                public void onInterstitialAdPlayStart(AdInfo adInfo) {
                }

                @Override
                public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                }

                @Override
                public void onInterstitialAdClicked(AdInfo adInfo) {
                    Log.i(TAG, "Intertitial clicked");
                    if(popupListener != null){
                        popupListener.onClicked();
                    }
                }

                @Override
                public void onInterstitialAdClosed(AdInfo adInfo) {
                    Log.i(TAG, "Intertitial closed");
                    if(popupListener != null){
                        popupListener.onClosed();
                    }
                }

                @Override
                public void onInterstitialAdLoadError(WindMillError windMillError, String placementId) {
                    Log.d(TAG, "Intertitial load failed."+windMillError.getMessage());
                    if(popupListener != null){
                        popupListener.onFailed(56, windMillError.getMessage());
                    }
                }

                @Override
                public void onInterstitialAdPlayError(WindMillError windMillError, String placementId) {
                    Log.d(TAG, "Intertitial ad failed."+windMillError.getMessage());
                    if(popupListener != null){
                        popupListener.onFailed(57, windMillError.getMessage());
                    }
                }

            });
            if(interstitialAd != null)
                interstitialAd.loadAd();

        }catch (Exception e){
            listener.onFailed(57, "popup ad exception."+e.getMessage());
            Log.e(TAG, "Intertitial Ad exception:"+e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Latest interstitial request from either popup path.
     */
    private WMInterstitialAd interstitialAd;

    /**
     * Ordered IDs of the current multi-ID popup request, followed by the index of the next ID to
     * try and whether that chain is still loading.
     */
    private List<String> popADIDList = new ArrayList<>();
    private int currPopCodePos = 0;
    private boolean popLoading = false;

    //视频广告没实现，不提供
    public void showVideoAd(Activity activity, String code, IAdListener listener) {
        Log.i(TAG, "Not support");
    }

    /**
     * Latest rewarded request from either reward path. Each callback keeps its own local reference
     * to its ad, so this field only tracks the newest one.
     */
    private WMRewardAd rewardVideoAd;
    //是否仍在等待加载回调
    private boolean hasCalled = false;
    /**
     * Ordered IDs of the current multi-ID reward request, followed by the next index to try and
     * the flag that drops overlapping multi-ID requests.
     */
    private List<String> rewardedAdIDList = new ArrayList<>();
    private int currCodePos;
    private boolean loading;

    /**
     * Loads through loadRewardVideoMulti and plays the ad on the given activity as soon as it
     * loads, so one call covers both load and show. Other events pass to the caller's listener
     * unchanged, and the reward carries the item name and count given here.
     */
    public void showRewardVideoAd(final Activity activity, final String adid, final String itemName, final int itemNum, final IRewardVideoAdListener listener) {
        Log.i(TAG, "展示激励视频广告");
        loadRewardVideoMulti(activity, adid, itemName, itemNum, new IRewardedAdListener() {
            @Override
            public void onFailed(int type, String msg) {
                listener.onFailed(type, msg);
            }

            @Override
            public void onLoaded(RewardedVideoAd ad) {
                // A loaded ad is shown at once. If it is not ready by then, the wrapper reports
                // type 57 through onFailed.
                ad.show(activity);
            }

            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }

            public void onSkip() {
                listener.onSkip();
            }

            @Override
            public void onReward(String itemName, int itemNum) {
                listener.onReward(itemName, itemNum);
            }
        });
    }
    /**
     * 播放激励视频广告. 可以填写多个广告ID. 用,分隔
     * @param activity 上下文
     * @param code
     * @param itemName  奖品名字
     * @param itemNum   奖品数量
     * @param listener  激励视频回调
     */
    private void loadRewardVideoMulti(final Activity activity, String code, final String itemName, final int itemNum, final IRewardedAdListener listener){
        // An empty code returns without any callback. A single ID uses loadRewardVideoAdOne, which
        // has no loading guard.
        if(TextUtils.isEmpty(code)) return;
        if(!code.contains(",")){
            loadRewardVideoAdOne(activity, code, itemName, itemNum, listener);
            return;
        }
        // While a multi-ID load is pending, a second one is dropped without calling its listener.
        if(loading){
            Log.e(TAG, "curr reward ad is loading. ignored");
            return;
        }
        loading = true;
        String[] adIdArr = code.split(",");
        rewardedAdIDList.clear();
        currCodePos = 0;
        hasCalled = true;
        for(String adId: adIdArr){
            if(!TextUtils.isEmpty(adId))
                rewardedAdIDList.add(adId.trim());
        }
        // The code argument is not read; loadRewardVideoOnce takes its IDs from rewardedAdIDList.
        loadRewardVideoOnce(activity, "", itemName, itemNum, listener);
    }

    /**
     * Loads the ID at currCodePos and advances the position first. This lets onVideoAdLoadError
     * retry the next ID while any remain, and report type 56 with the last error once none do.
     * Success clears loading and hands the caller a RewardedVideoAd that later shows this
     * attempt's ad.
     */
    private void loadRewardVideoOnce(final Activity activity, String code, final String itemName, final int itemNum, final IRewardedAdListener listener){
        if(currCodePos >= rewardedAdIDList.size()){
            loading = false;
            Log.e(TAG, "loadRewardVideoOnce failed. curr pos is over");
            return;
        }
        String adid = rewardedAdIDList.get(currCodePos);
        currCodePos ++;
        Log.d(TAG, "load reward video once called."+adid);
        WMRewardAdRequest rewardAdRequest = new WMRewardAdRequest(adid, "", null);
        // rewardVideoAd is replaced on every attempt. show() plays the ad of the attempt that
        // loaded.
        final WMRewardAd rewardAd = new WMRewardAd(activity, rewardAdRequest);
        rewardVideoAd = rewardAd;
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                // loading is cleared on success, so a new multi-ID request may start before this
                // ad has been shown.
                loading = false;
                listener.onLoaded(new RewardedVideoAd() {
                    @Override
                    public void show(Activity context) {
                        // Readiness is checked when show is called rather than at load time,
                        // because the caller decides when to show.
                        if (rewardAd.isReady()) {
                            rewardAd.show(context, null);
                        }else{
                            listener.onFailed(57, "show reward video ad failed. video not ready");
                        }
                    }
                });
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.d(TAG, "VideoAd show");
                listener.onShow();
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d(TAG, "VideoAd clicked");
                hasCalled = false;
                listener.onClicked();
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.d(TAG, "Reward load failed."+error.getErrorCode()+";"+error.getMessage()+"; curr ad size:"+rewardedAdIDList.size()+";curr pos:"+currCodePos);
                // currCodePos already points past the failed ID, so this test asks whether an
                // untried ID remains.
                if(currCodePos < rewardedAdIDList.size()){
                    loadRewardVideoOnce(activity, "", itemName, itemNum, listener);
                }else{
                    loading = false;
                    if(listener != null)
                        listener.onFailed(56, error.getMessage());
                }
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                // Play errors do not move on to the next ID.
                hasCalled = false;
                listener.onFailed(57, windMillError.getMessage());
            }

            //视频广告播放完毕.
            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) {
                Log.d(TAG, "VideoAd complete");
                hasCalled = false;
                // The reward carries this request's item name and count, not data from
                // WMRewardInfo.
                listener.onReward(itemName, itemNum);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Log.d(TAG, "VideoAd closed");
                hasCalled = false;
                listener.onClosed();
            }
        });
        if(rewardVideoAd != null)
            rewardVideoAd.loadAd();
    }

    /**
     * Loads a single rewarded ad with no retry and no guard against overlapping calls. Each call
     * builds its own request and listener, so two calls load two ads and each reports to its own
     * listener.
     */
    public void loadRewardVideoAdOne(final Activity activity, String code, final String itemName, final int itemNum, final IRewardedAdListener listener){
        Log.i(TAG, "加载激励视频广告");
        hasCalled = true;
        WMRewardAdRequest rewardAdRequest = new WMRewardAdRequest(code, "", null);
        final WMRewardAd rewardAd = new WMRewardAd(activity, rewardAdRequest);
        rewardVideoAd = rewardAd;
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            // Each request has its own flag, so only its first load success reaches its listener.
            // Any later terminal event clears the flag, and load successes after that are dropped.
            private boolean hasCalled = true;

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                if(hasCalled) {
                    hasCalled = false;
                    // The RewardedVideoAd shows this request's ad and checks readiness only when
                    // show is called.
                    listener.onLoaded(new RewardedVideoAd() {
                        @Override
                        public void show(Activity context) {
                            if (rewardAd.isReady()) {
                                rewardAd.show(context, null);
                            }else{
                                listener.onFailed(57, "show reward video ad failed. video not ready");
                            }
                        }
                    });
                }
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.d(TAG, "VideoAd show");

                listener.onShow();
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d(TAG, "VideoAd clicked");
                hasCalled = false;
                listener.onClicked();
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                hasCalled = false;
                // A single-ID load error is final and is reported as type 56.
                if(listener != null)
                    listener.onFailed(56, error.getMessage());
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                hasCalled = false;
                listener.onFailed(57, windMillError.getMessage());
            }

            //视频广告播放完毕.
            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo info) {
                Log.d(TAG, "VideoAd complete");
                hasCalled = false;
                listener.onReward(itemName, itemNum);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                Log.d(TAG, "VideoAd closed");
                hasCalled = false;
                listener.onClosed();
            }
        });
        if(rewardVideoAd != null)
            rewardVideoAd.loadAd();
    }

    //供外部调用的
    public void loadNativeAd(Activity activity, String code, INativeAdListener listener){
        // Native loading happens in ToBidFeedAdActivity, which receives the code under the extra
        // key adId.
        Log.d(TAG, "load native ad called in ToBidAdSDK...");
        Intent intent = new Intent(activity, ToBidFeedAdActivity.class);
        intent.putExtra("adId", code);
        activity.startActivity(intent);
    }

    /**
     * Returns the default "portrait" until initSDK has read the orientation param.
     */
    public String getSplashOrientation(){
        return splashOrientation;
    }

}
