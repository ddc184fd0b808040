/*
 * Holds XMPP server settings, broadcast action names and marker strings, plus mutable static
 * fields that any code in the process can read and overwrite, such as the current chat partner and
 * the CAN_LOGIN flag.
 */
package com.am.shitan.xmpp.xmppconstans;

public class XmppConstans {

    public static final String SERVER_HOST = "chat.server.example";
    public static final String SERVER_NAME = "xmpp.server.example";



    public static final int SERVER_PORT = 9090;
    /**
     * Not final, so these are shared process-wide state that starts empty until something assigns
     * it.
     */
    public static  String USER_NAME = "";
    public static  String PWD = "";

    //聊天对象
    public static String CHAT_WITH_WHO = "";

    public static String XMPP_USER_NAME = "userName";
    public static String XMPP_USER_NICKNAME = "nickName";
    public static String XMPP_IS_BOUTH_ATTENTION = "isBouthAttention";

    public static boolean CAN_LOGIN = false;


    //action
    public static final String PRESENTER_ACTION = "com.am.shitan.xmpp.PRESENTER";
    public static final String NEWMESSAGE_ACTION = "com.am.shitan.xmpp.NEWMESSAGE";


    //标识是新的消息
    public static final String RECEIVER_NEWMESSAGE = "newmessage";
    //是新的对话
    public static final String RECEIVER_NEWDIALOGUE = "newdialogue";



}
