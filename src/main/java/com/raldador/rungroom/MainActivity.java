/*
 * Bridges a Unity game to the GLib library on Android. Each lifecycle callback of the activity is
 * forwarded to GLib after the superclass handler runs. The Get* methods log their call and either
 * answer at once or schedule UI work. The Post* methods push replies to the Unity object
 * "SDKListen" through UnityPlayer.UnitySendMessage. A purchase starts in GetPayWindow, passes
 * through up to three optional dialogs in ShowPay, and ends in the callback field, which reports
 * the outcome back through PostPayWindow.
 */
package com.raldador.rungroom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.GLib;
import com.raldador.lib.pay.GLibPayCallback;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends UnityPlayerNativeActivity {
    public static final String ACTIVITY_TAG = "LogDemo";
    /**
     * Purchase index parsed in GetPayWindow; ShowPay and its nested click listeners read it later,
     * when the user presses a button.
     */
    private int pay_index = 0;
    private String m_payWindowInfo = "";
    private String m_exitWindowInfo = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLib.onCreate(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        GLib.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        GLib.onStart();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        GLib.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        GLib.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GLib.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GLib.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * The value is inverted relative to the flag: pause=true sends "0" and pause=false sends "1"
     * to GetPause.
     */
    public static void PostPause(Boolean pause)
    {
        if(pause) {
            UnityPlayer.UnitySendMessage("SDKListen", "GetPause", "0");
        } else {
            UnityPlayer.UnitySendMessage("SDKListen", "GetPause", "1");
        }

        String info = "Post - Pause";
        DebugLog(info);
    }

    public static void PostExit()
    {
        UnityPlayer.UnitySendMessage("SDKListen", "GetExit", null);
        String info = "Post - Exit";
        DebugLog(info);
    }


    public static void PostMousicToggle()
    {
        // Music defaults to needed; GLib is only asked when its pay type is 1, so any other pay
        // type always reports "1".
        boolean _ismusic = true;

        if(GLib.GLibMenu.getPayType() == 1)
            _ismusic = GLib.GLibMenu.isStartGameNeedsMusic();

        if(_ismusic) {
            UnityPlayer.UnitySendMessage("SDKListen", "GetMusicToggle", "1");//需要
        } else {
            UnityPlayer.UnitySendMessage("SDKListen", "GetMusicToggle", "0");//不需要
        }

        String info = "Post - MousicToggle " + _ismusic;
        DebugLog(info);
    }


    /**
     * Takes no value from its argument; it only re-runs PostMousicToggle so the current music
     * setting is sent back to Unity.
     */
    public void GetMusicToggle(String info)
    {
        String _info = "Get - MusicToggle";
        DebugLog(_info);
        PostMousicToggle();
    }


    public static void DebugLog(String info)
    {
        String _info = "log - " + info;
        Log.v(ACTIVITY_TAG, _info);
    }


    public void GetDebug(String name) {
        DebugLog(name);
    }




    public void GetPayWindow(String info) {
        m_payWindowInfo = info;

        // The string is parsed inside the UI-thread task, so a non-numeric value throws
        // NumberFormatException there, not in this caller. The dialogs built by ShowPay also need
        // the UI thread.
        runOnUiThread(new Runnable()  {
            public void run() {
                pay_index = Integer.parseInt(m_payWindowInfo);
                ShowPay();
                String _info = "Get - PayWindow," + m_payWindowInfo;
                DebugLog(_info);
            }
        });
    }

    //将支付结果回调给Unity
    public void PostPayWindow(int result, int index) {
        // The payload is "result,second", e.g. "1,600". The callback field passes the money amount
        // as the second value, not the purchase index.
        UnityPlayer.UnitySendMessage( "SDKListen", "GetMeunWindow", result+ "," + index);
        String _info = "Post - PayWindow";
        DebugLog(_info);
    }

    //更多游戏窗口
    public void GetMoreGameWindow(String info) {
        ShowMoreGameWindow();

        String _info = "Get - MoreGameWindow" +  info;
        DebugLog(_info);
    }

    //查询是否有更多游戏
    public void GetMoreGameWindowToggle(String info) {
        // Replies "1" when GLib provides a more-games menu entry and "0" when that entry is null.
        String _info = "Get - GetMoreGameWindowToggle " + GLib.GLibMenu.getMoreGamesMenu();
        DebugLog(_info);

        if(GLib.GLibMenu.getMoreGamesMenu() != null) {
            UnityPlayer.UnitySendMessage("SDKListen", "GetMoreGameWindowToggle", "1");//有更多游戏窗口
        } else {
            UnityPlayer.UnitySendMessage("SDKListen", "GetMoreGameWindowToggle", "0");//没有更多游戏窗口
        }

    }

    //退出窗口
    public void GetExitWindow(String info) {
        m_exitWindowInfo = info;

        runOnUiThread(new Runnable()  {
            public void run() {
                ShowExitWindow();
                String _info = "Get - ExitWindow" +  m_exitWindowInfo;
                DebugLog(_info);
            }
        });
    }


    //关于窗口
    public void GetAboutWindow(String info) {
        PostAboutWindow(GetAboutWindowData());
        String _info = "Get - AboutWindow" +  info;
        DebugLog(_info);
    }



    //关于窗口内容
    public void PostAboutWindow(String info) {
        UnityPlayer.UnitySendMessage("SDKListen", "GetAboutWindow", info);
    }


    private void ShowPay() {
        // Up to three optional steps come before the charge: a promotional dialog, a
        // library-described billing dialog, and a second confirmation. Each GLib flag that is
        // false skips its step. Pressing any cancel button ends the flow without calling pay, so
        // the callback never runs and Unity receives no result.
        if(GLib.GLibPay.canRemindBeforePay()) {
            new AlertDialog.Builder(this).setMessage("支付前的推销信息展示\n推荐购买此商品").setTitle("商品推销").setNegativeButton("取消支付", new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                    Log.v(ACTIVITY_TAG, "取消支付!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                }
            }).setPositiveButton("确认支付", new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("A5LibDemo", "进入支付流程");
                    if (GLib.GLibPay.isNeedsDrawPayUi()) {
                        Log.d("A5LibDemo", "需要绘制一个计费界面，实现计费");
                        // Builds the billing dialog text from the library's info for the same
                        // pay_index that is later charged.
                        String info = GLib.GLibPay.getA5PayInfo(pay_index).getInfo();
                        new AlertDialog.Builder(MainActivity.this).setTitle("计费确认对话框").setMessage(info)
                        .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if(GLib.GLibPay.isPayUiNeedsConfirm()) {
                                        new AlertDialog.Builder(MainActivity.this).setTitle("计费点二次确认").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                GLib.GLibPay.pay(pay_index, callback);
                                                Log.v(ACTIVITY_TAG, "确定!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                            }
                                        }).setNegativeButton("取消", null).show();
                                    }
                                    else {
                                        GLib.GLibPay.pay(pay_index, callback);
                                        Log.v(ACTIVITY_TAG, "直接调用计费!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                    }
                                }
                            }).setNegativeButton("取消支付", null).show();
                    }
                    else {
                        GLib.GLibPay.pay(pay_index, callback);
                    }
                }
            }).show();
        } else {
            // With no reminder required, charging starts at once, with no dialog shown.
            GLib.GLibPay.pay(pay_index, callback);
            Log.v(ACTIVITY_TAG, "付费点  回调方法!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }
    }

    
    private void ShowMoreGameWindow() {
        runOnUiThread(new Runnable()  {
            public void run() {
                // The menu entry is re-read after the null check; if it turns null in between,
                // getCmd() throws.
                if (GLib.GLibMenu.getMoreGamesMenu() != null) {
                    GLib.GLibMenu.getMoreGamesMenu().getCmd().action();
                    Log.v(ACTIVITY_TAG, "更多游戏 *必须接入!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                }
            }
        });
    }

    //关于窗口数据
    private String GetAboutWindowData() {
        //组合游戏信息 游戏名称， 游戏版本， 游戏类型， 公司名称，客服电话，客服邮箱，免责声明
        String _info = "";

        // Each field is added only when it is not the empty string, as one "label:value\n" line. A
        // getter returning null still passes this test, because "".equals(null) is false, so the
        // line reads "label:null". If all seven fields are empty, the result is "".
        if(!"".equals(GLib.GLibAbout.getGameName()))
        {
            _info += "游戏名称:" + GLib.GLibAbout.getGameName() + "\n";
        }

        if(!"".equals(GLib.GLibAbout.getGameVersionName()))
        {
            _info += "游戏版本:" + GLib.GLibAbout.getGameVersionName() + "\n";
        }

        if(!"".equals(GLib.GLibAbout.getGameType()))
        {
            _info += "游戏类型:" + GLib.GLibAbout.getGameType() + "\n";
        }

        if(!"".equals(GLib.GLibAbout.getCompanyName()))
        {
            _info += "公司名称:" + GLib.GLibAbout.getCompanyName() + "\n";
        }

        if(!"".equals(GLib.GLibAbout.getServiceCallNumber()))
        {
            _info += "客服电话:" + GLib.GLibAbout.getServiceCallNumber() + "\n";
        }

        if(!"".equals(GLib.GLibAbout.getServiceMail()))
        {
            _info += "客服邮箱:" + GLib.GLibAbout.getServiceMail() + "\n";
        }

        if(!"".equals(GLib.GLibAbout.getDisClainmer()))
        {
            _info += "免责声明:" + GLib.GLibAbout.getDisClainmer() + "\n";
        }

        return  _info;
    }

    //退出游戏
    private void ShowExitWindow(){
        // Despite the method name, no dialog is built here; whatever GLib's exitGame does runs on
        // the UI thread scheduled by GetExitWindow.
        GLib.GLibMenu.exitGame();
    }
    
    /**
     * Created when the activity instance is constructed, so it already exists before onCreate and
     * before any ShowPay path passes it to GLib.GLibPay.pay.
     */
    private GLibPayCallback callback = new GLibPayCallback() {

        @Override
        public void onPayResult(int payCode, int money) {
            String msg = "";
            // Codes 0 to 4 map to failure, success, user cancel, timeout and no payment needed.
            // Any other code leaves msg empty, so an empty toast is shown but the result is still
            // posted.
            switch (payCode) {
                case 0:
                    msg = "支付失败";
                    Log.v(ACTIVITY_TAG, "支付失败!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + payCode + "," + money);
                    break;
                case 1:
                    msg = "支付成功";
                    Log.v(ACTIVITY_TAG, "支付成功!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + payCode + "," + money);
                    break;
                case 2:
                    msg = "用户取消操作";
                    Log.v(ACTIVITY_TAG, "用户取消操作!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + payCode + "," + money);
                    break;
                case 3:
                    msg = "支付超时";
                    Log.v(ACTIVITY_TAG, "支付超时!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + payCode + "," + money);
                    break;
                case 4:
                    msg = "无需支付";
                    Log.v(ACTIVITY_TAG, "无需支付!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + payCode + "," + money);
                    break;
            }
            // Runs on whatever thread GLib uses to deliver the result. The raw payCode and money
            // go to Unity unchanged, e.g. a success of 600 is sent as "1,600".
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            //在主activity中，将结果回调给Unity
            PostPayWindow(payCode, money);
        }
    };
}
