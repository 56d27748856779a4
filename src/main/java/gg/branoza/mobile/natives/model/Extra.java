/*
 * Public, mutable settings for native ads, each with a default so a fresh Extra is usable without
 * any parsing; br and inbis are the only fields left null.
 */
package gg.branoza.mobile.natives.model;

import java.util.ArrayList;
import java.util.List;

public class Extra {
    public int locationOn = 1;              //位置信息开启控制
    /**
     * Colors are six hex digits with no prefix: 000000 gives a black background and FFFFFF white
     * text.
     */
    public String bgColor = "000000";       //front的背景颜色
    public String textColor = "FFFFFF";     //front的字体颜色
    public int cycleTime = 30;              //周期循环循环间隔时间
    public int transition = 6;              //广告过渡动画
    public int improveClick = 1;               //提升点中率, 0表示禁止广告区域外接收点击事件
    public String timestamp = "";           //时间戳
    public int version = 0;                 //startAct启动模式参数, 若为0就是单例模式启动的Activity, 若为1就是每次都开启新的Activity
    public String packageName = "";         //WAP广告点击第一次跳转
    public int SDKversion = 0;              //SDK版本
    public int adFirst = 0;                 //0表示先显示广告，后获取，1表示与此相反，默认为0
    public int closeAdOn = 0;               //0表示不关闭广告，1表示关闭广告
    public String rate = "";                 // 盈利
    public boolean cl = true;               //标记用户是否点击过
    public int ach = 0;                     //标记请求成功的次数
    public int transitionResult= 0;         //标记广告过渡动画是否在上次广告展示过程中发生
    public int ib = 1;                      //banner是否通过插屏的方式展示
    public int insc = 30;                   //插屏的持续时间
    public int bai = 1;                     //后续的请求的间隔时间
    public int adn = -1;                    //广告平台标识
    public String br;                       //积分墙显示后返点率
    public String inbis;                    //返点信息
    public int cn = 1;                      //广告成功显示周期轮询限制次数
    /**
     * Each Extra creates its own empty list, so callers can add entries without a null check and
     * without sharing a list between instances.
     */
    public List<String> js_url = new ArrayList<String>(); // 百度广告js请求地址
}
