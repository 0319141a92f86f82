/*
 * Shows a bottom sheet of share targets, fills a JShare ShareParams from the chosen article,
 * checks that the target client app is present, and passes the share to JShareInterface. Results
 * come back through shareListener, which posts toast text to handler and, on success, sends a
 * share record to the server. The dialog click sets shareResponse and shareToThird sets shareType,
 * and the success callback reads both. destoryParam clears pending toasts and nulls handler, which
 * makes later callbacks do nothing.
 */
package com.jalmelor.vlog.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.utils.Logger;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.AppApplication;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.api.base.ApiBase;
import com.jalmelor.vlog.data.api.base.HttpResult;
import com.jalmelor.vlog.data.model.ArticleListResponse;
import com.jalmelor.vlog.presenter.home.requestbody.ShareRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import me.curzbin.library.BottomDialog;
import me.curzbin.library.Item;
import me.curzbin.library.OnItemClickListener;

public class ShareHelper {
    private ShareParams redPaperParams;

    private Context mContext;
    @SuppressLint("HandlerLeak")
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String toastMsg=(String) msg.obj;
            APPUtils.showToast(mContext,toastMsg);
        }
    };
    private BottomDialog mBottomDialog;
    /**
     * Platform code sent with the share record: 1 for both WeChat targets, 2 for QQ and QQ Zone, 3
     * for Weibo.
     */
    private int shareType;

    /**
     * The article currently being shared. Its id goes into the share record when a share
     * completes.
     */
    private ArticleListResponse shareResponse;
    
    public ShareHelper(Context context){
        this.mContext=context;
    }

    public void showShareDialog(final ArticleListResponse response){
        mBottomDialog= new BottomDialog(mContext).title(R.string.share_title).orientation(0)
                .inflateMenu(R.menu.menu_share, new OnItemClickListener() {
                    public void click(Item item) {
                        // The response is stored before shareToThird runs, so onComplete can read
                        // its id later.
                        shareResponse=response;
                        shareToThird(item,shareResponse);
                        mBottomDialog.dismiss();
                    }
                });
        mBottomDialog.show();
    }


    /**
     * 分享
     * @param item
     */
    public void shareToThird(Item item, ArticleListResponse response){
    	// A new ShareParams is built on every share. The title is the app name, the text is the
    	// article title, and the link carries the article id. The image is decoded from the app
    	// logo resource each time.
    	redPaperParams = new ShareParams();
        redPaperParams.setTitle(mContext.getString(R.string.app_name));
        redPaperParams.setText(response.getTitle());
        redPaperParams.setUrl("http://share.example/share-server/f/main/index.shtml?aId="+response.getId());
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_logo);
        redPaperParams.setImageData(bitmap);

        // Titles are matched against the share menu's item titles exactly. A title that matches no
        // case shares nothing.
        switch (item.getTitle()){
            case "微信好友" :
                // When the client check returns false, only an install-the-client toast is shown
                // and nothing is shared.
                if(!ManagerUtils.uninstallSoftware(mContext, "com.tencent.mm")){
                    APPUtils.showToast(mContext,"请先安装微信客户端");
                }else{
                    redPaperParams.setShareType(3);
                    JShareInterface.share(Wechat.Name,redPaperParams,shareListener);
                    shareType = 1;
                }
                break;
            case "朋友圈" :
                if(!ManagerUtils.uninstallSoftware(mContext, "com.tencent.mm")){
                    APPUtils.showToast(mContext,"请先安装微信客户端");
                }else{
                    redPaperParams.setShareType(3);
                    JShareInterface.share(WechatMoments.Name,redPaperParams,shareListener);
                    shareType = 1;
                }
                break;
            case "QQ" :
            	shareType = 2;
                if(!ManagerUtils.uninstallSoftware(mContext, "com.tencent.mobileqq")){
                    APPUtils.showToast(mContext,"请先安装QQ客户端");
                }else{
                    redPaperParams.setShareType(3);
                    JShareInterface.share(QQ.Name,redPaperParams,shareListener);
                }
                break;
            case "QQ空间" :
            	shareType = 2;
                if(!ManagerUtils.uninstallSoftware(mContext, "com.tencent.mobileqq")){
                    APPUtils.showToast(mContext,"请先安装QQ客户端");
                }else{
                    redPaperParams.setShareType(3);
                    JShareInterface.share(QZone.Name,redPaperParams,shareListener);
                }
                break;
            case "新浪微博" :
            	shareType = 3;
                if(!ManagerUtils.uninstallSoftware(mContext, "com.sina.weibo")){
                    APPUtils.showToast(mContext,"请先安装微博客户端");
                }else{
                    redPaperParams.setShareType(3);
                    JShareInterface.share(SinaWeibo.Name,redPaperParams,shareListener);
                }
                break;
        }
    }

    private void shareToThirdResult(ShareRequest request){
    	// The request runs on the io scheduler and is observed on the main thread. Every callback
    	// is empty, so results and errors are ignored.
    	ApiBase.getInstance().getPublishApi().shareRecord(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>(){

					@Override
					public void onSubscribe(Disposable d) {
						
					}

					@Override
					public void onNext(HttpResult<Object> objectHttpResult) {
						
					}

					@Override
					public void onError(Throwable e) {
						
					}

					@Override
					public void onComplete() {
						
					}
                	
                });
    }
    /**
     * 分享回调
     */
    private PlatActionListener shareListener=new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // After destoryParam, handler is null, so the success toast and the share record are
            // both skipped.
            if(handler!=null){
                Message message=handler.obtainMessage();
                message.obj="分享成功";
                handler.sendMessage(message);

                ShareRequest request = new ShareRequest();
                // userId is set only when a user is logged in. Otherwise the record goes out
                // without it.
                if(AppApplication.getInstance().getCurrentUser()!=null){
                    request.setUserId(AppApplication.getInstance().getCurrentUser().getId());
                }
                request.setArtitleId(shareResponse.getId());
                request.setShareType(shareType);
                shareToThirdResult(request);
            }
        }
        @Override
        public void onError(Platform platform, int i, int errorCode, Throwable throwable) {
            Logger.e("ShouyeFragment", "error:" + errorCode + ",msg:" + throwable);
            if(handler!=null){
                Message message=handler.obtainMessage();
                // The failure toast shows the throwable's message followed by the platform error
                // code.
                message.obj="分享失败:"+throwable.getMessage()+"---"+errorCode;
                handler.sendMessage(message);
            }
        }
        @Override
        public void onCancel(Platform platform, int i) {
            if(handler!=null){
                Message message=handler.obtainMessage();
                message.obj="分享取消";
                handler.sendMessage(message);
            }
        }
    };
    public void destoryParam(){
        // Passing null removes every pending message, so queued toasts don't fire after the host
        // is gone.
        handler.removeCallbacksAndMessages(null);
        handler=null;
        // The dialog is dismissed here in case the host is torn down while the sheet is still
        // open.
        if(mBottomDialog!=null){
            mBottomDialog.dismiss();
            mBottomDialog=null;
        }
    }
}
