/*
 * Holds the numeric message ids and result codes passed between client, server and admin tools,
 * plus typeAsString, which turns an id into a readable label for logs. The ids sit in blocks by
 * range. The login, password, configuration and client-list result codes reuse small values, so
 * such a value only has meaning next to the message that carries it. Every member is static and
 * nothing here keeps state.
 */
package com.zalmerel.giserver;

public class MessageType
{

	/**
	 * Ids 1 to 47 cover terminal-session traffic; the trailing notes give the direction each
	 * message travels.
	 */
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
	/**
	 * Ids 14 to 16 are not assigned here, so the sequence resumes at 17.
	 */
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

	/**
	 * Ids 70 to 72 form a request, answer and command set for work on the client's operating
	 * system, as the notes describe.
	 */
	static final short QUERY_OS	    =				70;// server asks client to query OS
	static final short ANSWER_OS     =				71;// client responds w/ OS info
	static final short EXECUTE		 =				72;// server asks for execution of command

	static final short BROADCAST      =				80;
	
	/**
	 * Codes from 256 upward are public, unlike the session ids above, which stay package-private;
	 * 256 to 268 are status results, with 265 unassigned.
	 */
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

	/**
	 * Each block starts at a multiple of 256 (256, 512, 768, 1024), so the block shows in the high
	 * byte of the short: 513 is 0x0201, 770 is 0x0302.
	 */
	public static final short LICENSE_REQUEST =		512;
    public static final short AVAILABLE =				513;
    public static final short LICENSE_RELEASE =		514;
	public static final short HELLO_AGAIN =			515;

	/**
	 * 768 to 797 run without gaps, and the block resumes at 800 and 801.
	 */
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

	/**
	 * 981 and 982 sit between LICENSE_PASSTHROUGH (900) and LICENSE_END (999).
	 */
	public static final short LICENSE_ACK_PRIMARY = 		981;
	public static final short LICENSE_ACK_BACKUP = 		982;
    public static final short LICENSE_END =				999;

	public static final short PROCESS_INIT =				1024;
	public static final short PROCESS_END =				1025;
	
	/**
	 * 1026 continues the 1024 block; typeAsString has no branch for it, so it prints as unknown.
	 */
	public static final short CONNECTION_INFO =				1026;

	
	// Login results
	public static final short USER_NOT_FOUND     = 1;
	/**
	 * Login results reuse 1 to 3, the same values as INIT, SHUTDOWN and SCREEN_UPDATE, so only the
	 * message carrying them tells them apart.
	 */
	public static final short PASSWORD_EXPIRED   = 2;
	public static final short VERSION_MISMATCH   = 3;
	
	// Password failure results
	public static final short MSG_FORMAT_ERROR            = 1;
	/**
	 * 1, 2, 4 and 8 are distinct powers of two, so each failure reason has its own bit and several
	 * fit in one value, e.g. 2 | 8 = 10 holds mismatch and unacceptable together.
	 */
	public static final short PASSWORD_MISMATCH           = 2;
	public static final short PROGRAM_NOT_FOUND           = 4;
	public static final short PASSWORD_UNACCEPTABLE       = 8;

	/**
	 * Configuration and log file errors are also single-bit flags, 0x01 through 0x10.
	 */
	public static final short CFG_FILE_NOT_FOUND           = 0x01;
	public static final short CFG_FILE_CREATION_ERROR      = 0x02;
	public static final short CFG_FILE_IO_ERROR            = 0x04;
	public static final short CFG_FILE_DELETION_ERROR      = 0x08;
	public static final short LOG_FILE_READ_ERROR          = 0x10;


	public static final short REQUEST_CONFIG = 0x01;
	public static final short SENT_CONFIG = 0x02;

	/**
	 * These client-list change flags are int rather than short; as separate bits up to 0x10 they
	 * combine, e.g. ADD_CLIENT | ADD_PROGRAM = 0x05.
	 */
	public static final int ADD_CLIENT = 0x01;
	public static final int REMOVE_CLIENT = 0x02;
	public static final int ADD_PROGRAM = 0x04;
	public static final int REMOVE_PROGRAM = 0x08;
	public static final int UPDATE_MSG_TIME = 0x10;


	
	/**
	 * Five codes, 0 to 4; 0 is used by no session id, while 1 to 4 share values with INIT through
	 * CURSOR.
	 */
	public static final short SERVER_TEXT =		0;
	public static final short SERVER_DEBUG = 	1;
	public static final short SERVER_ERROR =		2;
	public static final short CLIENT_TEXT = 		3;
	public static final short CLIENT_DEBUG = 	4;
	
	/**
	 * Compares msgId with each named id in turn and returns the number, a colon and the name,
	 * padded with spaces so log columns line up; for example, 3 gives "3: SCREEN_UPDATE     ". The
	 * first match wins, and the result codes that share low values have no branch, so 1 always
	 * reads as INIT.
	 */
	public static String typeAsString (short msgId)
	{
		if (msgId == INIT) 
			return   msgId + ": INIT              ";
		if (msgId == SHUTDOWN)
			return   msgId + ": SHUTDOWN          ";
		if (msgId == SCREEN_UPDATE)
			return   msgId + ": SCREEN_UPDATE     ";
		if (msgId == CURSOR)
			return   msgId + ": CURSOR            ";
		if (msgId == KEY_INPUT)
			return   msgId + ": KEY_INPUT         ";
		if (msgId == POPUP_INIT)
			return   msgId + ": POPUP_INIT        ";
		if (msgId == POPUP_END)
			return   msgId + ": POPUP_END         ";
		if (msgId == MENU_INIT)
			return   msgId + ": MENU_INIT         ";
		if (msgId == MENU_END)
			return   msgId + ": MENU_END          ";
		if (msgId == FIELD_LAYOUT)
			return   msgId + ": FIELD_LAYOUT      ";
		if (msgId == UPDATE)
			return   msgId + ": UPDATE            ";
		if (msgId == ENTER_FIELD)
			return   msgId + ": ENTER_FIELD       ";
		if (msgId == LEAVE_FIELD)
			return   msgId + ": LEAVE_FIELD       ";
		if (msgId == SELECT_INIT)
			return   msgId + ": SELECT_INIT       ";
		if (msgId == SELECT_END)
			return   msgId + ": SELECT_END        ";
		if (msgId == MOUSE_INPUT)
			return   msgId + ": MOUSE_INPUT       ";
		if (msgId == TO_RAW)
			return   msgId + ": TO_RAW            ";
		if (msgId == INPUT_RESULTS)
			return   msgId + ": INPUT_RESULTS     ";
		if (msgId == BUTTON_DEFINE)
			return   msgId + ": BUTTON_DEFINE     ";
		if (msgId == BUTTON_OP)
			return   msgId + ": BUTTON_OP         ";
		if (msgId == INPUT_POPUP)
			return   msgId + ": INPUT_POPUP       ";
		if (msgId == HELP_INIT)
			return   msgId + ": HELP_INIT         ";
		if (msgId == HELP_END)
			return   msgId + ": HELP_END          ";
		if (msgId == FILE_REQUEST)
			return   msgId + ": FILE_REQUEST      ";
		if (msgId == FILE_BEGIN)
			return   msgId + ": FILE_BEGIN        ";
		if (msgId == FILE_CONTENTS)
			return   msgId + ": FILE_CONTENTS     ";
		if (msgId == FILE_END)
			return   msgId + ": FILE_END          ";
		if (msgId == PRINTER_OPEN)
			return   msgId + ": PRINTER_OPEN      ";
		if (msgId == PRINTER_CLOSE)
			return   msgId + ": PRINTER_CLOSE     ";
		if (msgId == PRINTER_DATE)
			return   msgId + ": PRINTER_DATE      ";
		if (msgId == PRINTER_QUERY)
			return   msgId + ": PRINTER_QUERY     ";
		if (msgId == PRINTER_QUERY_RESULT)
			return   msgId + ": PRINTER_QUERY_RESULT  ";
		if (msgId == MISC_MESSAGE)
			return   msgId + ": MISC_MESSAGE      ";
		if (msgId == BROWSE_LINES)
			return   msgId + ": BROWSE_LINES     ";
		if (msgId == USER_DEFINED)
			return   msgId + ": USER_DEFINED     ";
		if (msgId == STATUS_TEXT)
			return   msgId + ": STATUS_TEXT      ";
		if (msgId == CLEAR_SCREEN)
			return   msgId + ": CLEAR_SCREEN     ";
		if (msgId == FATAL_ERROR)
			return   msgId + ": FATAL_ERROR      ";
		if (msgId == MEMO_EDITOR)
			return   msgId + ": MEMO_EDITOR      ";
		if (msgId == MEMO_SEND)
			return   msgId + ": MEMO_SEND        ";
		if (msgId == MEMO_RETURN)
			return   msgId + ": MEMO_RETURN      ";
		if (msgId == PROGRESS_INIT)
			return   msgId + ": PROGRESS_INIT    ";
		if (msgId == PROGRESS_UPDATE)
			return   msgId + ": PROGRESS_UPDATE  ";
		if (msgId == PROGRESS_END)
			return   msgId + ": PROGRESS_END     ";
		if (msgId == QUERY_OS)
			return   msgId + ": QUERY_OS         ";
		if (msgId == ANSWER_OS)
			return   msgId + ": ANSWER_OS        ";
		if (msgId == EXECUTE)
			return   msgId + ": EXECUTE          ";
		if (msgId == BROADCAST) 
			return   msgId + ": BROADCAST\t\t";
		if (msgId == INVALID_MSGID)
			return   msgId + ": INVALID_MSGID     ";
		if (msgId == SUCCESS)
			return   msgId + ": SUCCESS           ";
		// Some longer names, such as this one, get no trailing padding, so their lines run wider
		// than the rest.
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

		// From 775 to 797 only WAKEUP has a label; the other ids in that stretch, such as
		// PASSWORD_CHANGE (776) and the ADMIN_ ids, reach the fallback.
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

		// Any id without a branch, including a negative or out-of-range short, ends here with its
		// number still shown.
		return msgId + ": ?????             ";
	}
	

}
