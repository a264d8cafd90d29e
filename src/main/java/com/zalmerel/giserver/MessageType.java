package com.zalmerel.giserver;

public class MessageType
{

	static final short INIT =						1;
	static final short SHUTDOWN =					2;
	static final short SCREEN_UPDATE =				3; // (i.e. paint, dump)
	static final short CURSOR =						4;
	static final short KEY_INPUT =					5; // (client to server)
	static final short POPUP_INIT =					6; // (server to client)
	static final short POPUP_END =					7; // (client to server)
	static final short MENU_INIT =					8; // (server to client)
    static final short MENU_END =					9; // (client to server)
    
	static final short FIELD_LAYOUT =				10;// (field layout and values,
													   // server to client)
	static final short UPDATE =						11;// (like FIELD_LAYOUT from
													   // client to server)
	static final short ENTER_FIELD =				12;// (server to client)
	static final short LEAVE_FIELD =				13;// (client to server)
    static final short SELECT_INIT =				17;// (server to client)
    static final short SELECT_END =					18;// (client to server)
    static final short MOUSE_INPUT =				19;// (client to server)
    static final short TO_RAW =						20;
				static final short INPUT_RESULTS =		21;// (used for return of various
														// results during problem input)
	static final short BUTTON_DEFINE =				22;// (server to client)
	static final short BUTTON_OP =					23;// (client to server)

	static final short INPUT_POPUP =				24;// (server to client)
	static final short HELP_INIT =					25;// (server to client)
	static final short HELP_END =					26;// (client to server)

    static final short FILE_REQUEST =				27;// (client to server)
    static final short FILE_BEGIN =					28;// (server to client)
    static final short FILE_CONTENTS =				29;// (server to client)
	static final short FILE_END =					30;// (server to client)
	
	static final short PRINTER_OPEN =   			31;// (client to server)
	static final short PRINTER_CLOSE =  			32;// (client to server)
	static final short PRINTER_DATE =   			33;// (server to client)
    static final short PRINTER_QUERY =  			34;// (server to client)
    static final short PRINTER_QUERY_RESULT =		35;// (client to server)

	static final short MISC_MESSAGE =				36;// (server to client)
	static final short BROWSE_LINES =				37;

	static final short USER_DEFINED =				38;

	static final short STATUS_TEXT  =				39;

	static final short CLEAR_SCREEN =				40;// server tells client to clear screen
	
	static final short FATAL_ERROR =				41;

	static final short MEMO_EDITOR =				42;

	static final short MEMO_SEND   =				43;// successful entry of a memo on client
	static final short MEMO_RETURN =				44;// client will return server-generated memo data

	static final short PROGRESS_INIT   =			45;
	static final short PROGRESS_UPDATE =			46;
	static final short PROGRESS_END    =			47;

	static final short QUERY_OS	    =				70;// server asks client to query OS
	static final short ANSWER_OS     =				71;// client responds w/ OS info
	static final short EXECUTE		 =				72;// server asks for execution of command

	static final short BROADCAST      =				80;
	
	public static final short INVALID_MSGID =		256;
	public static final short SUCCESS =			257;
    public static final short NO_LICENSES_REGISTERED =		258;
	public static final short LICENSE_EXPIRED =			259;
	public static final short LICENSE_COUNT_EXCEEDED =		260;
	public static final short MALFORMED_REQUEST_MESSAGE =		261;
	public static final short CLIENT_NOT_FOUND =			262;
	public static final short MISMATCHED_CLIENT_DATA =		263;
	public static final short DEMO =				264;
    public static final short NO_LICENSE_FOUND_FOR_THIS_PRODUCT =	266;
	public static final short ITEM_NOT_FOUND =	267;
	public static final short LICENSE_NOT_FOUND =  268;

	public static final short LICENSE_REQUEST =		512;
    public static final short AVAILABLE =				513;
    public static final short LICENSE_RELEASE =		514;
	public static final short HELLO_AGAIN =			515;

	public static final short CONNECT =				768;
	public static final short DISCONNECT =	    		769;
	public static final short LOGIN =		    		770;
	public static final short DISCONNECT_REQUEST =	    771;
	public static final short LOGIN_REPLY =	    	772;
	public static final short LOGIN_FAILURE =	    	773;
	public static final short ASSOCIATE_CLOSED =	    774;
	public static final short PASSWORD_CHANGE_SUCCESS = 775;
	public static final short PASSWORD_CHANGE =		776;
	public static final short ERROR_MESSAGE =			777;
	public static final short WAKEUP =					778;
	public static final short STILL_HERE =				779;
	public static final short ADMIN_LOGIN =			780;
	public static final short ADMIN_INIT =				781;
	public static final short ADMIN_CONFIG =			782;
	public static final short ADMIN_SET_CLIENT =		783;
	public static final short ADMIN_CLIENT_STATE =		784;
	public static final short ADMIN_STATE_CHANGE =		785;
	public static final short ADMIN_ALREADY_CONNECTED =		786;
	public static final short ADMIN_DISCONNECT =		787;
	public static final short ADMIN_SHUTDOWN =		788;
	public static final short ADMIN_CLIENT_LIST =		789;
	public static final short ADMIN_ERROR =		790;
	public static final short ADMIN_SERVER_CONFIG =	791;
	public static final short ADMIN_BROADCAST =		792;
	public static final short ADMIN_DELETE_USER =		793;
	public static final short ADMIN_REQUEST_LOG =		794;
	public static final short ADMIN_SENT_LOG =		795;
	public static final short ADMIN_APPEND_LOG =		796;
	public static final short ADMIN_CLIENT_SHUTDOWN = 797;
	public static final short FPDAEMON_EXITING = 800;
	public static final short CLIENT_HAS_EXITED = 801;

	

	// License server messages
    public static final short LICENSE_PASSTHROUGH =		900;

	public static final short LICENSE_ACK_PRIMARY = 		981;
	public static final short LICENSE_ACK_BACKUP = 		982;
    public static final short LICENSE_END =				999;

	public static final short PROCESS_INIT =				1024;
	public static final short PROCESS_END =				1025;
	
	public static final short CONNECTION_INFO =				1026;

	
	// Login results
	public static final short USER_NOT_FOUND     = 1;
	public static final short PASSWORD_EXPIRED   = 2;
	public static final short VERSION_MISMATCH   = 3;
	
	// Password failure results
	public static final short MSG_FORMAT_ERROR            = 1;
	public static final short PASSWORD_MISMATCH           = 2;
	public static final short PROGRAM_NOT_FOUND           = 4;
	public static final short PASSWORD_UNACCEPTABLE       = 8;

	public static final short CFG_FILE_NOT_FOUND           = 0x01;
	public static final short CFG_FILE_CREATION_ERROR      = 0x02;
	public static final short CFG_FILE_IO_ERROR            = 0x04;
	public static final short CFG_FILE_DELETION_ERROR      = 0x08;
	public static final short LOG_FILE_READ_ERROR          = 0x10;


	public static final short REQUEST_CONFIG = 0x01;
	public static final short SENT_CONFIG = 0x02;

	public static final int ADD_CLIENT = 0x01;
	public static final int REMOVE_CLIENT = 0x02;
	public static final int ADD_PROGRAM = 0x04;
	public static final int REMOVE_PROGRAM = 0x08;
	public static final int UPDATE_MSG_TIME = 0x10;


	
	public static final short SERVER_TEXT =		0;
	public static final short SERVER_DEBUG = 	1;
	public static final short SERVER_ERROR =		2;
	public static final short CLIENT_TEXT = 		3;
	public static final short CLIENT_DEBUG = 	4;
	
	public static String typeAsString (short msgId)
	{
		if (msgId == 1) 
			return   msgId + ": INIT              ";
		if (msgId == 2)
			return   msgId + ": SHUTDOWN          ";
		if (msgId == 3)
			return   msgId + ": SCREEN_UPDATE     ";
		if (msgId == 4)
			return   msgId + ": CURSOR            ";
		if (msgId == 5)
			return   msgId + ": KEY_INPUT         ";
		if (msgId == 6)
			return   msgId + ": POPUP_INIT        ";
		if (msgId == 7)
			return   msgId + ": POPUP_END         ";
		if (msgId == 8)
			return   msgId + ": MENU_INIT         ";
		if (msgId == 9)
			return   msgId + ": MENU_END          ";
		if (msgId == 10)
			return   msgId + ": FIELD_LAYOUT      ";
		if (msgId == 11)
			return   msgId + ": UPDATE            ";
		if (msgId == 12)
			return   msgId + ": ENTER_FIELD       ";
		if (msgId == 13)
			return   msgId + ": LEAVE_FIELD       ";
		if (msgId == 17)
			return   msgId + ": SELECT_INIT       ";
		if (msgId == 18)
			return   msgId + ": SELECT_END        ";
		if (msgId == 19)
			return   msgId + ": MOUSE_INPUT       ";
		if (msgId == 20)
			return   msgId + ": TO_RAW            ";
		if (msgId == 21)
			return   msgId + ": INPUT_RESULTS     ";
		if (msgId == 22)
			return   msgId + ": BUTTON_DEFINE     ";
		if (msgId == 23)
			return   msgId + ": BUTTON_OP         ";
		if (msgId == 24)
			return   msgId + ": INPUT_POPUP       ";
		if (msgId == 25)
			return   msgId + ": HELP_INIT         ";
		if (msgId == 26)
			return   msgId + ": HELP_END          ";
		if (msgId == 27)
			return   msgId + ": FILE_REQUEST      ";
		if (msgId == 28)
			return   msgId + ": FILE_BEGIN        ";
		if (msgId == 29)
			return   msgId + ": FILE_CONTENTS     ";
		if (msgId == 30)
			return   msgId + ": FILE_END          ";
		if (msgId == 31)
			return   msgId + ": PRINTER_OPEN      ";
		if (msgId == 32)
			return   msgId + ": PRINTER_CLOSE     ";
		if (msgId == 33)
			return   msgId + ": PRINTER_DATE      ";
		if (msgId == 34)
			return   msgId + ": PRINTER_QUERY     ";
		if (msgId == 35)
			return   msgId + ": PRINTER_QUERY_RESULT  ";
		if (msgId == 36)
			return   msgId + ": MISC_MESSAGE      ";
		if (msgId == 37)
			return   msgId + ": BROWSE_LINES     ";
		if (msgId == 38)
			return   msgId + ": USER_DEFINED     ";
		if (msgId == 39)
			return   msgId + ": STATUS_TEXT      ";
		if (msgId == 40)
			return   msgId + ": CLEAR_SCREEN     ";
		if (msgId == 41)
			return   msgId + ": FATAL_ERROR      ";
		if (msgId == 42)
			return   msgId + ": MEMO_EDITOR      ";
		if (msgId == 43)
			return   msgId + ": MEMO_SEND        ";
		if (msgId == 44)
			return   msgId + ": MEMO_RETURN      ";
		if (msgId == 45)
			return   msgId + ": PROGRESS_INIT    ";
		if (msgId == 46)
			return   msgId + ": PROGRESS_UPDATE  ";
		if (msgId == 47)
			return   msgId + ": PROGRESS_END     ";
		if (msgId == 70)
			return   msgId + ": QUERY_OS         ";
		if (msgId == 71)
			return   msgId + ": ANSWER_OS        ";
		if (msgId == 72)
			return   msgId + ": EXECUTE          ";
		if (msgId == BROADCAST) 
			return   msgId + ": BROADCAST\t\t";
		if (msgId == INVALID_MSGID)
			return   msgId + ": INVALID_MSGID     ";
		if (msgId == SUCCESS)
			return   msgId + ": SUCCESS           ";
		if (msgId == NO_LICENSES_REGISTERED)
			return   msgId + ": NO_LICENSES_REGISTERED";
		if (msgId == LICENSE_EXPIRED)
			return   msgId + ": LICENSE_EXPIRED   ";
		if (msgId == LICENSE_COUNT_EXCEEDED)
			return   msgId + ": LICENSE_COUNT_EXCEEDED";
		if (msgId == MALFORMED_REQUEST_MESSAGE)
			return   msgId + ": MALFORMED_REQUEST_MESSAGE";
		if (msgId == CLIENT_NOT_FOUND)
			return   msgId + ": CLIENT_NOT_FOUND  ";
		if (msgId == MISMATCHED_CLIENT_DATA)
			return   msgId + ": MISMATCHED_CLIENT_DATA";
		if (msgId == DEMO)
			return   msgId + ": DEMO              ";
		if (msgId == NO_LICENSE_FOUND_FOR_THIS_PRODUCT)
			return   msgId + ": NO_LICENSE_FOUND_FOR_THIS_PRODUCT";
		if (msgId == ITEM_NOT_FOUND)
			return   msgId + ": ITEM_NOT_FOUND    ";
		if (msgId == LICENSE_NOT_FOUND)
			return   msgId + ": LICENSE_NOT_FOUND";
		if (msgId == LICENSE_REQUEST)
			return   msgId + ": LICENSE_REQUEST   ";
		if (msgId == AVAILABLE)
			return   msgId + ": AVAILABLE         ";
		if (msgId == LICENSE_RELEASE)
			return   msgId + ": LICENSE_RELEASE   ";
		if (msgId == HELLO_AGAIN)
			return   msgId + ": HELLO_AGAIN       ";
		if (msgId == CONNECT)
			return   msgId + ": CONNECT           ";
		if (msgId == DISCONNECT)
			return   msgId + ": DISCONNECT        ";
		if (msgId == LOGIN)
			return   msgId + ": LOGIN             ";
		if (msgId == DISCONNECT_REQUEST)
			return   msgId + ": DISCONNECT_REQUEST";
		if (msgId == LOGIN_REPLY)
			return   msgId + ": LOGIN_REPLY       ";
		if (msgId == LOGIN_FAILURE)
			return   msgId + ": LOGIN_FAILURE     ";
		if (msgId == ASSOCIATE_CLOSED)
			return   msgId + ": ASSOCIATE_CLOSED  ";

		if (msgId == WAKEUP)
			return   msgId + ": WAKEUP            ";

		if (msgId == FPDAEMON_EXITING)
			return   msgId + ": FPDAEMON_EXITING  ";

		if (msgId == CLIENT_HAS_EXITED)
			return   msgId + ": CLIENT_HAS_EXITED ";

			
		if (msgId == PROCESS_INIT)
			return   msgId + ": PROCESS_INIT      ";
		if (msgId == PROCESS_END)
			return   msgId + ": PROCESS_END       ";

		return msgId + ": ?????             ";
	}
	

}
