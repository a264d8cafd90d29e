/*
 * Runs a Swing desktop client that opens a TCP socket to a remote server, logs in as
 * administrator, and then watches and manages that server's client sessions. Server endpoints come
 * from a lib/servers text file, which readServers loads into the parallel servers and serverList
 * arrays. The Select Server menu is rebuilt from those arrays after every add, edit or delete.
 * After makeConnection opens the socket, doLogin runs the login exchange synchronously on the
 * input stream and then hands that stream to a daemon MessageReader thread; incoming messages go
 * through processMessage to handlers that update shared fields such as currentClient,
 * outstandingClients and the client detail strings before refreshing the panels. Outgoing requests
 * are AdminMessage objects whose message id, and often the first contents slot, select the action;
 * each is written straight to the socket's output stream.
 */
package com.zalmerel.giserver;

import com.zalmerel.fpserver.Encryption.Sapphire;
import com.zalmerel.util.statusPanel;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Admin {
    /**
     * When true, processConfigMessage and sendConfigMessage also dump the properties to standard
     * output.
     */
    static boolean DEBUG = false;
    /**
     * Initial size in rows and columns of each log window opened by doLogFrame.
     */
    static int LOG_ROWS = 20;
    static int LOG_COLS = 60;

    /**
     * Window titles for log windows, indexed by the log index that arrives in contents[0] of a log
     * message, so the order must match that index; an index outside 0 to 4 throws in doLogFrame.
     */
    String[] logTitle = 
                {"GIserver.log", 
		 "GIserver.dbg", 
		 "GIserver.err",
	   	 "client session server-side log",
		 "client session server-sdie debug log"};

    JFrame serverFrame = null;
    String helpsetName = "giserver.hs";
    /**
     * Every send method writes to this socket's output stream, so it must be open before any menu
     * action that sends.
     */
    Socket toServer = null;
    /**
     * Set from the fourth contents slot of the ADMIN_INIT reply; it gates the Shutdown Server menu
     * item.
     */
    boolean shutdownAllowed = false;
    /**
     * True only while stopServer is sending ADMIN_SHUTDOWN and tearing down the connection; other
     * code reads it through isInsideShutdown.
     */
    boolean insideShutdown = false;
    String version = "3.0.31";
    boolean allowBroadcast = false;
    /**
     * Activity log writer; it stays null if setupLogging fails, and then alogWrite does nothing.
     */
    PrintWriter alog = null;
    String alogName = null;
    String serverVersion = "0.0";
    /**
     * maxClients and outstandingClients come from ADMIN_INIT and feed the available-connection
     * count; after that, addConnection and removeConnection keep outstandingClients current.
     */
    short maxClients = 0;
    short outstandingClients = 0;
    /**
     * Bit mask of available server logs: 1 text, 2 debug, 4 error.
     */
    short logState = 0;

    /**
     * Selected connection entry in the form number:name, as listed in connectionCombo; the part
     * before the colon is the client number sent to the server and the part after is the login
     * name shown.
     */
    String currentClient = null;
    /**
     * These details of the displayed client are filled by parseClientState from ADMIN_CLIENT_STATE
     * and copied into the labels by updateDisplayPanel.
     */
    String clientAddress = null;
    String clientAddress2 = null;  
    String clientConnectionTime = null;
    String clientLastMsgReceived = null;
    /**
     * Programs reported for the displayed client; null when the state message carried only the
     * four fixed fields.
     */
    String[] clientProgramArray = null;
    /**
     * User names from ADMIN_CLIENT_LIST, offered by the edit and delete user dialogs.
     */
    String[] clientList = null;

    /**
     * Raw lines of the servers file, index-parallel with servers, so a selection index from either
     * one refers to the same entry.
     */
    String[] serverList = null;
    ServerLocation[] servers = null;
    ServerLocation connectedServer;
    boolean isConnected = false;
    /**
     * Buffered input from toServer; doLogin reads it directly, then passes it to the MessageReader
     * thread once login succeeds.
     */
    BufferedInputStream bis = null;

    MessageReader mr = null;
    /**
     * Static handle to the reader thread; doLogin sets it on success, and both endConnection and
     * doLogin clear it to null.
     */
    static Thread messageReader = null;

    public JLabel clientAddressLabel;
    public JLabel clientAddress2Label;
    public JLabel clientMsgLabel;
    public JLabel clientNameLabel;
    public JComboBox clientPrograms;
    public JLabel clientTimeLabel;
    public JComboBox connectionCombo;
    public JPanel displayPanel;
    public JPanel selectionPanel;
    public statusPanel serverStatus;
    public JButton shutdownClientButton;

    JMenuItem editServerItem;
    JMenuItem editUserItem;
    JMenuItem newUserItem;
    JMenuItem stopItem;
    JMenuItem broadcastItem;
    /**
     * One connect item per entry in servers, whose action command is that entry's index.
     */
    JMenuItem[] connectItems;
    JMenuItem disconnectItem;
    JMenuItem removeUserItem;
    JMenuItem addServerItem;
    JMenuItem editServerEntry; 
    JMenuItem deleteServerEntry; 

    JMenuItem serverErrorLogItem;
    JMenuItem serverDebugLogItem;
    JMenuItem serverTextLogItem;
    JMenuItem clientDebugLogItem;
    JMenuItem clientTextLogItem;

    JMenu serverMenu = null;
    JMenuBar menuBar = null;

    /**
     * Text area of the most recently opened log window; ADMIN_APPEND_LOG text is appended here.
     */
    JTextArea logArea = null;

    /**
     * Records the error in the activity log, then blocks on a modal error dialog that has no
     * parent frame.
     */
    public void showError(String title, String msg) {
       alogWrite(title + "\n" + msg);

       JOptionPane.showMessageDialog(null, 
                                   msg, 
                                   title,
                                   JOptionPane.ERROR_MESSAGE);

    }

    /**
     * Chooses between setVisible and the older show call. Splitting on runs of non-digits turns
     * "1.4.2_05" into 1, 4, 2, 05, which gives major 1 and minor 4, so the result is false.
     * "11.0.2" gives major 11 and returns true at once. The method expects the property to start
     * with a digit.
     */
    public static boolean isOneFiveOrBetter() {
	int minor;
	int major;
	String javaVersion;
	String[] parts;

        javaVersion = System.getProperty("java.version");
	// Version strings look like "1.4.2_05", "11.0.2" or "17"
	parts = javaVersion.split("[^0-9]+");
	major = Integer.parseInt(parts[0]);
	if (major > 1)
		return true;
	// A single-part version leaves minor at 0, so only a major above 1 can pass in that case.
	minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (major >= 1 && minor >= 5) 
		return true;
	else
		return false;
    }

    /**
     * Sends operator text to the server as one ADMIN_BROADCAST message; it refuses when
     * outstandingClients is zero and ignores a cancelled or blank entry.
     */
    private void broadcast() {
	if (outstandingClients == 0) {
		JOptionPane.showMessageDialog( null,
  		"No users are currently logged in.",
		"Broadcast Message",
	 	JOptionPane.INFORMATION_MESSAGE);
		return;
	}

	AdminMessage msg = null;
	String text = null;
	text = JOptionPane.showInputDialog(
		null, 
		"Message: ", 
		"Enter Broadcast Message",
		 JOptionPane.PLAIN_MESSAGE); 

	if (text != null && text.trim().length() > 0) {
		msg = new AdminMessage(0);
        	msg.setMsgId(MessageType.ADMIN_BROADCAST);
        	msg.setText(text);
        	// The whole text fills one fixed-width slot, so a receiver that slices by this width
        	// gets a single string.
        	msg.setLengthPerString((short)text.length());
		try {
        		msg.send(toServer.getOutputStream());
		} catch (IOException e) {
				showError("Message Send Error. ADMIN_BROADCAST: ",
                                   e.toString());
		}
	}
    }

    /**
     * Asks for confirmation, then sends ADMIN_CLIENT_SHUTDOWN with the client number taken from
     * the displayed entry; for "12:user1" the single contents value is 12. updateDisplayPanel
     * enables the button that calls this only when it has a current client.
     */
    private void shutdownCurrentClient() {
        int clientNum;
        int result;

        result = JOptionPane.showConfirmDialog(serverFrame,
        "This will shutdown the connection of "
        + " the displayed client connection.\n"
        + "Do you wish to proceed?",
        "Client Shutdown Requested",
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE);
        if (result != JOptionPane.YES_OPTION)  return;

        try {
           int firstColon;
	   short clientNumsh;
	   short[] contents = new short[1];

           firstColon = currentClient.indexOf(':');
           clientNum = Integer.parseInt(currentClient.substring(0,
                                                                firstColon));
	   clientNumsh = (short)clientNum;
	   contents[0] = clientNumsh;
	   alogWrite("sending ADMIN_CLIENT_SHUTDOWN for client " + clientNum);
           AdminMessage msg = new AdminMessage(0);
           msg.setContents(contents);
	   msg.setMsgId(MessageType.ADMIN_CLIENT_SHUTDOWN);
	   msg.send(toServer.getOutputStream());
        } catch (IOException e) {
                           showError("Message Send Error during " +
                                     "ADMIN_CLIENT_SHUTDOWN message",
                                    e.toString());

        }
    }



    /**
     * Gets a new entry from a modal dialog and appends it to the servers file, then reloads the
     * file and rebuilds the Select Server menu so the new item and its index appear. A null name
     * or address means the dialog was cancelled.
     */
    private void addServer() {
	String name;
	String address;
	int port;
    	ServerLocation server;

	AddServerDialog ds = new AddServerDialog(serverFrame, true, "Add Server", null);
	name = ds.getName();
	address = ds.getAddress();
	port = ds.getPort();
        if (name == null || address == null) {
		return;
        } else {
        	server = new ServerLocation(name, address, port);
		writeServer(server);
        	// Reloading instead of appending in memory keeps servers, serverList and the file in
        	// the same order.
        	readServers();
       		serverMenu.removeAll(); 
       		buildServerMenu(); 

	}
    }

    /**
     * Lets the operator pick an entry and edit it, puts the result in servers at the same index,
     * and rewrites the whole file. An index of -1 from the list means nothing was chosen.
     */
    private void editServerEntry() {
	int selectedIndex = -1;

	FPSelectList selectList = new FPSelectList(null, true, 
						"Select Server", 
						this.serverList);
	selectList.getSelection();	
	selectedIndex = selectList.getSelectedIndex();
	String name;
	String address;
	int port;
    	ServerLocation server;

        if (selectedIndex != -1)  {
		AddServerDialog ds = new AddServerDialog(serverFrame, true, 
						"Edit Server", 
						servers[selectedIndex]);
		name = ds.getName();
		address = ds.getAddress();
		port = ds.getPort();
        	if (name == null || address == null) {
			return;
		}
		server = new ServerLocation(name, address, port);
		// The array is updated first because writeAllServers writes the file from servers.
		servers[selectedIndex] = server;
		writeAllServers();
       		readServers();
       		serverMenu.removeAll(); 
       		buildServerMenu(); 
	}

    }

    /**
     * A deleted entry is set to null in servers; writeAllServers skips null slots, so the
     * rewritten file and the reloaded arrays lose it. With no selection, the file is still backed
     * up and rewritten unchanged.
     */
    private void deleteServer() {
	int selectedIndex = -1;

	FPSelectList selectList = new FPSelectList(null, true, 
						"Select Server", 
						this.serverList);
	selectList.getSelection();	
	selectedIndex = selectList.getSelectedIndex();

        if (selectedIndex != -1)  {
		servers[selectedIndex] = null;
 	}
	writeAllServers();
       	readServers();
       	serverMenu.removeAll(); 
       	buildServerMenu(); 
    }


    /**
     * Reads lib/servers in two passes. The first pass counts usable lines so both arrays can be
     * sized exactly; the second fills serverList with each raw line and servers with a
     * ServerLocation built from it. Lines shorter than three characters after trimming are skipped
     * in both passes, so the counts agree. A missing or unreadable file in the first pass leaves
     * both arrays empty.
     */
    private void readServers() {
        FileReader fr;
        BufferedReader br;
	int i = 0;
	int count = 0;
	String entry = null;
	boolean done = false;

	String serverFileName = "lib" + File.separator + "servers";

        try {
                fr = new FileReader(serverFileName);
                br = new BufferedReader(fr);
                
		done = false;
		i = 0;
		while (!done) {
                	entry = br.readLine();
                	if (entry == null) {
                		done = true;
			} else {
				// The second pass applies the same filter; without it, i would run past count.
				if (entry.trim().length() < 3) continue;
				count++;
			}
                }

		br.close();
        } catch (FileNotFoundException e) {
		servers = new ServerLocation[0];
		serverList = new String[0];
		showError("Fatal Error: " + serverFileName + " file not found",
			   "Read Error");
		return;
	} catch (IOException e) {
		servers = new ServerLocation[0];
		serverList = new String[0];
		showError("Fatal Error: IO Error reading server file ", 
			   "Read Error");
		return;
	}
	if (count > 0) {
               	try {
                        fr = new FileReader(serverFileName);
                        br = new BufferedReader(fr);
			servers = new ServerLocation[count];
			serverList = new String[count];
			i = 0;

		done = false;
		i = 0;
		while (!done) {
		
                	entry = br.readLine();
                	if (entry == null) {
                		done = true;
		 	} else {
				if (entry.trim().length() < 3) continue;
				serverList[i] = entry;
               			servers[i] = new ServerLocation(entry);
				i++;
			}
               	} 
               	br.close();
		} catch (FileNotFoundException e) {
			servers = null;
			showError("Fatal Error: " + serverFileName + " file not found",
				   "Read Error");
			return;
		} catch (IOException e) {
			servers = null;
			showError("Fatal Error: IO Error reading server file ", 
				   "Read Error");
			return;
               	} 
        } else {
		servers = new ServerLocation[0];
		serverList = new String[0];
	}
    }



    /**
     * Rewrites lib/servers from servers, one "location port name" line per non-null entry. First
     * it renames the old file to servers.bak, replacing any earlier backup, so the previous list
     * is kept on disk.
     */
    private void writeAllServers() {
	int count;
	FileWriter fw = null;
	String location = null;
	String port = null;
	String name = null;
	int i;

        count = servers.length;

	String serverFileName = "lib" + File.separator + "servers";

	String backupServerFileName = "lib" + File.separator + "servers.bak";

	File oldFile = new File(serverFileName);
	File newFile = new File(backupServerFileName);
	newFile.delete();
	oldFile.renameTo(newFile);


	try {
        	// false opens the file for overwrite; the rename above has already moved the old
        	// contents away.
        	fw = new FileWriter(serverFileName, false);
        	for (i = 0; i < count; i++) {
			if (servers[i] != null) {
			location = servers[i].getLocation();
			port = servers[i].getPort();
			name = servers[i].getName();
			fw.write(location + " " + port + " " + name);
			fw.write(System.getProperty("line.separator"));
			}
		}
		fw.close();
	} catch (IOException e) {
		showError("IO Error writing new server information to " +
				"servers file", 
			   "Write Error");
	}
    }



    /**
     * Appends one line in the same "location port name" layout that readServers later hands to
     * ServerLocation(String).
     */
    private void writeServer(ServerLocation server) {
	FileWriter fw = null;
	String location = null;
	String port = null;
	String name = null;

	String serverFileName = "lib" + File.separator + "servers";
	try {
        	fw = new FileWriter(serverFileName, true);
		location = server.getLocation();
		port = server.getPort();
		name = server.getName();
		fw.write(location + " " + port + " " + name);
         	fw.write(System.getProperty("line.separator"));
		fw.close();
	} catch (IOException e) {
		showError("IO Error writing new server information to servers file", 
			   "Write Error");
	}
    }

    private void editPassword() {
	return;
    }

    /**
     * Asks for confirmation, sends ADMIN_SHUTDOWN, then closes this side of the connection and
     * resets the menus. The dialog text says the server stops once its current client connections
     * end.
     */
    private void stopServer() {

        int result;
        result= JOptionPane.showConfirmDialog(serverFrame,
        "This will shutdown the server when all current client connections"
	+ " terminate.\n"
        + "Do you wish to proceed?",
        "Server Shutdown Requested",
        JOptionPane.YES_NO_OPTION,
	JOptionPane.WARNING_MESSAGE);
	if (result != JOptionPane.YES_OPTION)  return;
        try {
	     // The flag is raised before the send so that anything checking isInsideShutdown during
	     // the teardown sees it; it is lowered only after the display has been reset.
	     insideShutdown = true;
             AdminMessage msg = new AdminMessage(0);
	     msg.setMsgId(MessageType.ADMIN_SHUTDOWN);
             msg.send(toServer.getOutputStream());
	     // endConnection still sees isConnected true here, so it also sends ADMIN_DISCONNECT
	     // before closing the socket.
	     endConnection();
	     displayConnection();
	     insideShutdown = false;	
        } catch (IOException e) {
	showError("Message Send Error during ADMIN_SHUTDOWN message",
                                            e.toString());
        }
    }

    public boolean isInsideShutdown() {
	return insideShutdown;
    }

    private void shutdownAdmin() {
	endConnection();
    }

    /**
     * Takes the client number before the colon ("12:user1" gives 12) and sends it in an
     * ADMIN_SET_CLIENT message. The entry must contain a colon, or the substring call throws.
     */
    private void setCurrentClient(String entry) {
	int clientNum;
	short[] contents = new short[1]; 

        clientNum = Integer.parseInt(entry.substring(0, entry.indexOf(':')));
	contents[0] = (short)clientNum;

        try {
	    AdminMessage msg = new AdminMessage(0);
	    msg.setContents(contents);
	    msg.setMsgId(MessageType.ADMIN_SET_CLIENT);
            msg.send(toServer.getOutputStream());
        } catch (IOException e) {
	showError("Message Send Error during ADMIN_SET_CLIENT message. ",
                                            e.toString());
        }
    }
	

    private void setAdminTitle(String str)  {
	if (serverFrame != null) {
        	serverFrame.setTitle(str);
	}
    }

    public boolean currentlyConnected() {
	return isConnected;
    }


    /**
     * Tears down the session. It sends ADMIN_DISCONNECT if still connected, clears the displayed
     * client fields and the connection list, disables the log menu items and closes the socket. It
     * does not rebuild the menus itself; callers follow it with displayConnection.
     */
    private void endConnection() {

	// Only the static reference is cleared here.
	if (messageReader != null) {
	        messageReader = null;
	}
	if (isConnected == true) {
        	try {
	    		alogWrite("Sending ADMIN_DISCONNECT message to server.");
	    		AdminMessage msg = new AdminMessage(0);
	    		msg.setMsgId(MessageType.ADMIN_DISCONNECT);
            		msg.send(toServer.getOutputStream());
        	} catch (IOException e) {
		showError( "Message Send Error during" +
				" ADMIN_SET_CLIENT message. ",
                                             e.toString());
        	}
	}
	
	// The flag drops before the menus change, so the displayConnection call that follows shows the
	// disconnected state.
	isConnected = false;
	stopItem.setEnabled(false);
	currentClient = null; 
	clientAddress = null;
	clientAddress2 = null;
	clientConnectionTime = null;
	clientLastMsgReceived = null;
	clientProgramArray = null;
        connectionCombo.removeAllItems();
	
	serverTextLogItem.setEnabled(false);
	serverDebugLogItem.setEnabled(false);
	serverErrorLogItem.setEnabled(false);
	clientTextLogItem.setEnabled(false);
	clientDebugLogItem.setEnabled(false);

	if (toServer != null) {
   	   try {
              toServer.close();
   	   } catch (IOException ex) {
		ex.printStackTrace();
	   }  
	}
    }



    /**
     * Dispatches one incoming message by id. Each branch logs receipt, then hands off to a handler
     * that updates fields and the display; an unknown id shows an error dialog instead of
     * throwing.
     */
    public void processMessage(AdminMessage msg) {
	short msgId;
	short[] contents;
	int error;

	msgId = msg.getMsgId();
	switch (msgId) {
	case MessageType.ADMIN_STATE_CHANGE:
		alogWrite("Received ADMIN_STATE_CHANGE message.");
		processStatusChange(msg);
		break;
	case MessageType.ADMIN_CLIENT_STATE:
		alogWrite("Received ADMIN_CLIENT_STATE message.");
		parseClientState(msg);
		break;
	case MessageType.ADMIN_CLIENT_LIST:
		alogWrite("Received ADMIN_CLIENT_LIST message.");
		alogWrite("Got new list of users.");
		clientList = parseClientList(msg);
		editUserItem.setEnabled(true);
		break;
	case MessageType.ADMIN_CONFIG:
		alogWrite("Received ADMIN_CONFIG message.");
		processConfigMessage(msg);
		break;
 	// ADMIN_SENT_LOG carries a whole log and falls through to share processing with
 	// ADMIN_APPEND_LOG; processLogMessage tells the two apart by id.
 	case MessageType.ADMIN_SENT_LOG:
		alogWrite("Received ADMIN_SENT_LOG message.");
		// falls through
 	case MessageType.ADMIN_APPEND_LOG:
		alogWrite("Received ADMIN_APPEND_LOG message.");
		processLogMessage(msg);
		break;
 	// Heartbeat: each WAKEUP is answered at once with STILL_HERE on the socket.
 	case MessageType.WAKEUP:
		alogWrite("Received WAKEUP message.");
		AdminMessage msg_back = new AdminMessage(0);
	    	msg_back.setMsgId(MessageType.STILL_HERE);
		try { 
            	    msg_back.send(toServer.getOutputStream());
		alogWrite("Sent STILL_HERE message.");
		} catch (IOException e) {
		showError("Error sending heartbeat message", 
						e.toString()); 
		}
		 break;
 	// The first contents value, or 0 when there is none, picks a more specific dialog title for
 	// configuration file errors; the dialog text always comes from the message.
 	case MessageType.ADMIN_ERROR:
                contents = msg.getContents();
                error = 0;
		alogWrite("Received ADMIN_ERROR message.");
                if (contents != null && contents.length > 0) {
                    error = contents[0];
                }
                String title = "Server Error Message";
                if (error == MessageType.CFG_FILE_NOT_FOUND) {
                    title = "User Configuration File Not Found";
                } else if (error == MessageType.CFG_FILE_CREATION_ERROR) {
                    title = "Error Creating User Configuration File";
		} else if (error == MessageType.CFG_FILE_IO_ERROR) {
                    title = "I/O Error Accessing User Configuration File";
                }
                showError(title, msg.getText());
		break;
 	case MessageType.ERROR_MESSAGE:
		showError("Server Error", msg.getText());
		break;
	case MessageType.ADMIN_SERVER_CONFIG:
		alogWrite("Received ADMIN_SERVER_CONFIG message.");
		processServerConfigMessage(msg);
		break;
	default:
		showError("Can not process message",
			  "Unexpected message received. Id is " + msgId);
		break;
	}
    }


    /**
     * Turns each character into its int code and encrypts the array with the Sapphire cipher under
     * a fixed key; doLogin then narrows each result to a short for sending.
     */
    public int[] encodePassword(String newPassword) {
	int[] passInt = null; 
	Sapphire encPassword = new Sapphire("SAPPHIRE_KEY_PLACEHOLDER");

        passInt = new int[newPassword.length()];
	for (int i = 0; i < passInt.length; i++) {
		passInt[i] = newPassword.charAt(i);
	}	
        passInt = encPassword.encryptIntArray(passInt);

	return passInt;
    }


    /**
     * Runs the login exchange directly on bis before any reader thread exists, so the replies it
     * waits for are read here. The server must open with LOGIN; ADMIN_ALREADY_CONNECTED or any
     * other id closes the socket. The operator gets up to three tries, and a cancelled dialog ends
     * at once. On ADMIN_INIT the reader thread starts, the init reply fills the server state, and
     * the user list is requested. Every failure path closes the socket and returns false.
     */
    private boolean doLogin() {
	AdminMessage msg = null;
	AdminMessage reply = null;
	String password = null;
	String login = null;
	String dialogTitle = "Server Login";
	short[] contents = null;
	int[] passInt = null; 
	LoginDialog ld = null;

	if (messageReader != null) {
	    messageReader = null; 
	}

      
	msg = new AdminMessage(0);
	// reply is reused across attempts; on success it still holds the ADMIN_INIT message that
	// parseAdminInit reads below.
	reply = new AdminMessage(0);

	try {
        	// Read the first message
        	msg.receive(bis);
		short msgId = msg.getMsgId();

        if (msgId == MessageType.ADMIN_ALREADY_CONNECTED) {
		showError("Login Error", 
      "Administrative session already connected. Closing conneciton.");
		toServer.close();
		toServer = null;
		isConnected = false;
		return false;
	} 
	if (msgId != MessageType.LOGIN) { 
		showError("Login Error", "Incorrect message type read: "
				 + msgId + " Closing conneciton.");
		toServer.close();
		toServer = null;
		isConnected = false;
		return false;
	}

	 // Up to three login attempts. If they all fail, we are not
         // connected. If one succeeds, we continue to get the user list.

            int i = 0;
            while (true)  {
		// i rises only after a failed attempt, so the third failure brings it to 3 and the loop
		// stops here with isConnected false.
		if (i == 3) {
					showError("Login Error", 
					 "Maximum Number of Login Failures" +
						 " Reached.\n" +
						 " Please recheck the " +
						 "Adminiistrative name"
						 + " and password.");
		     	isConnected = false;
		     	break;
		}
		// Login Dialog
            	ld = new LoginDialog(serverFrame, true, dialogTitle);
		login = ld.getLoginName();
		password = ld.getPassword();
		if (login == null || password == null) {
			isConnected = false;
			break;
		}

		msg = new AdminMessage(0);

		msg.setText(login);

		passInt = encodePassword(password); 

                // The cast to short keeps only the low 16 bits of each encrypted int.
                contents = new short[passInt.length];
                for (int j = 0; j < passInt.length; j++) {
			contents[j] = (short)passInt[j];
                }
                msg.setContents(contents);
		alogWrite("Sending ADMIN_LOGIN message to server.");

	    	msg.setMsgId(MessageType.ADMIN_LOGIN);

                msg.send(toServer.getOutputStream());

		reply.receive(bis);
		if (reply.getMsgId() == MessageType.ADMIN_INIT) {
			isConnected = true;
			alogWrite("Login success.");
			break;
		} else { 
			alogWrite("Login failure.");
			isConnected = false;

		}
		i++;
		// Later dialogs show this title so the operator knows the previous try failed.
		dialogTitle = "IncorrectLogin. Please Retry.";
		if (isConnected) {
			break;
		}
	    } 
	} catch (IOException e) {
		showError("Message Read Error", 
			   e.toString());
	}
	if (isConnected) {
		stopItem.setEnabled(true);

        	// The thread is a daemon, so it does not keep the process alive on its own; it
        	// receives this object and the same stream.
        	messageReader = new Thread(new MessageReader(this, bis));
        	messageReader.setDaemon(true);
        	messageReader.start();
		parseAdminInit(reply);
        // Now we should request the user list
        AdminMessage getUsers = new AdminMessage(0);

        getUsers.setMsgId(MessageType.ADMIN_CLIENT_LIST);
        try {
                getUsers.send(toServer.getOutputStream());
		alogWrite("Sent ADMIN_CLIENT_LIST message to server.");
        } catch (IOException e) {
        	showError("Message Send Error (GetClientList)", e.toString());
        }

		return true;
	}
	
   	// Reached after three failures, a cancelled dialog or a read error.
   	try {
            toServer.close();
   	} catch (IOException ex) {
              showError(
			"Message Send Error (GetClientList)", 
			ex.toString());
   	}  
	toServer = null;
	isConnected = false;

	return false;
    }


    
    /**
     * Splits the user list text into fixed-width names, using the width the message carries.
     */
    private String[] parseClientList(AdminMessage msg) {
	String[] result = null; 
	String text = null;
	int length;

	text = msg.getText(); 
	alogWrite("User list:  " + text);
	length = msg.getLengthPerString();

	result = convertStringToArray(text, length);
	
	return result;
    }



    /**
     * Unpacks ADMIN_CLIENT_STATE. contents[0] is a bit mask: bit 1 enables the user log item and
     * bit 2 the user debug log item, so 3 enables both and 2 enables only the debug log. The text
     * must hold at least four fixed-width fields: address, second address, connection time and
     * last message time, followed by any programs. Each field is trimmed because every slot spans
     * the full fixed width.
     */
    private void parseClientState(AdminMessage msg) {
	short[] contents;
	String[] strings;
	String[] result = null;

	strings = convertStringToArray(msg.getText(), msg.getLengthPerString());
        contents = msg.getContents(); 

	if ((contents[0] & 1) == 0) {
		clientTextLogItem.setEnabled(false);
	} else {
		clientTextLogItem.setEnabled(true);
	}

	if ((contents[0] & 2) == 0) {
		clientDebugLogItem.setEnabled(false);
	} else {
		clientDebugLogItem.setEnabled(true);
	}
        clientAddress = strings[0].trim();
        clientAddress2 = strings[1].trim();
        clientConnectionTime = strings[2].trim();
        clientLastMsgReceived = strings[3].trim();

        // With seven strings the program array gets three entries, strings 4 to 6; with exactly
        // four it stays null, and updateClientPrograms then leaves the combo as it is.
        if (strings.length > 4) { 
		result = new String[strings.length - 4];
        	for (int i = 0; i < result.length; i++) {
                	result[i] = strings[i+4];
        	}
	} 
	clientProgramArray = result;

	// true rebuilds the program combo from clientProgramArray.
	updateDisplayPanel(true);	
    }



    /**
     * Applies one incremental change named by the flags field, using the text as its argument,
     * then refreshes the labels. Unknown flags change nothing but still cause a refresh.
     */
    private void processStatusChange(AdminMessage msg) {
	short flags;
	String text;
	flags = msg.getFlags();
        text = msg.getText();

	switch (flags) {
 	     case MessageType.ADD_CLIENT:
	 	alogWrite("Adding new client.");
	    	 addConnection(text);
		  break;
 	     case MessageType.REMOVE_CLIENT:
	 	alogWrite("Removing client " + text);
	    	 removeConnection(text);
	         break;
 	     case MessageType.ADD_PROGRAM:
	 	alogWrite("Adding client program.");
            	addClientProgram(text);
		break;
 	     case MessageType.REMOVE_PROGRAM:
	 	alogWrite("Removing client program.");
            	removeClientProgram(text);
		break;
 	     case MessageType.UPDATE_MSG_TIME:
	 	alogWrite("Updating last message received time.");
		this.clientLastMsgReceived = text;
		break;
 	     default:
		break;
        }
	// false keeps the program combo as addClientProgram and removeClientProgram left it; those
	// calls do not update clientProgramArray, so rebuilding the combo from that array would undo
	// them.
	updateDisplayPanel(false);		
    }
	

    


    /**
     * Unpacks the ADMIN_INIT reply. contents holds max clients, current clients, the server port,
     * an optional shutdown flag and an optional log mask. The text holds fixed-width slots used as
     * the server's name and address, then the server version, then one entry per current client
     * connection. Missing optional values default to no shutdown and no logs.
     */
    private void parseAdminInit(AdminMessage msg) {
	short[] contents;
	String[] strings;

	strings = convertStringToArray(msg.getText(), msg.getLengthPerString());
        contents = msg.getContents();

	maxClients = contents[0];
        outstandingClients = contents[1];
	// The port arrives as a signed short, so masking with 0xffff restores values above 32767; a
	// raw -25536 becomes 40000.
	connectedServer = new ServerLocation(strings[0], strings[1], contents[2] & 0xffff);
	if (contents.length > 3) { 
		if (contents[3] == 1) {
      		  	shutdownAllowed = true;
		} else {
      		  	shutdownAllowed = false;
		}
	} else {
      	  shutdownAllowed = false;
	}

	if (shutdownAllowed) { 
		stopItem.setEnabled(true);
	}

	if (contents.length > 4) { 
		logState = contents[4];
	} else {
		logState = 0;
	}

        // calculate server log flags
	if ((logState & 1) == 0) {
		serverTextLogItem.setEnabled(false);
	} else {
		serverTextLogItem.setEnabled(true);
	}

	if ((logState & 2) == 0) {
		serverDebugLogItem.setEnabled(false);
	} else {
		serverDebugLogItem.setEnabled(true);
	}

	if ((logState & 4) == 0) {
		serverErrorLogItem.setEnabled(false);
	} else {
		serverErrorLogItem.setEnabled(true);
	}

	// Set up the intial view for the client  
	serverVersion = strings[2].trim();
	// When any connections are listed, the first one becomes the displayed client and is sent to
	// the server through setCurrentClient.
	if (strings.length > 3) {
		// add clients to connection panel
		for (int i = 0; i < strings.length - 3; i++) {
			connectionCombo.addItem(strings[i+3]);
		} 
		connectionCombo.setEnabled(true);
		// set the displayed client 
		setCurrentClient(strings[3]);
	}
    }



    /**
     * Shows the user properties dialog and sends the result; a null result from the dialog means
     * nothing is sent. newUser calls this with null properties.
     */
    private void editConfig(FPProperties currentProperties) {
	RemoteClientPropertiesDialog dialog;

	dialog = new RemoteClientPropertiesDialog(currentProperties);
        currentProperties =  dialog.getNewFPProperties();
	if (currentProperties != null) { 
	    sendConfigMessage(currentProperties);
	} 
    }



    /**
     * contents[0] is the log index used for the window title. A full log opens a new window whose
     * text area replaces logArea. Appended text goes to that latest area and is dropped if no
     * window has been opened yet.
     */
    private void processLogMessage(AdminMessage msg) {
	String logText;
	short index;
	short[] contents;

	contents = msg.getContents();
	index = contents[0];		
 	if (msg.getMsgId() == MessageType.ADMIN_SENT_LOG) { 
		logText = msg.getText();	
		doLogFrame(serverFrame, index, logText, LOG_ROWS, LOG_COLS);
	} else {
		if (logArea != null) { 
			logText = msg.getText();	
			logArea.append(logText);
		}		
	}
    }




    /**
     * Builds properties from the fixed-width text and opens the editor, so each configuration
     * message leads straight to the edit dialog.
     */
    private void processConfigMessage(AdminMessage msg) { 
	FPProperties fpProperties;

	fpProperties = new FPProperties(msg.getText(), msg.getLengthPerString());
	if (DEBUG) {
		System.out.println("Got User configuration");
		fpProperties.properties.list(new PrintStream(System.out));
	}
	editConfig(fpProperties);
    }
	



    /**
     * The server-wide counterpart of processConfigMessage: an incoming ADMIN_SERVER_CONFIG, such
     * as the one editServer requests, opens the server properties dialog.
     */
    private void processServerConfigMessage(AdminMessage msg) { 
	FPProperties fpProperties;

	fpProperties = new FPProperties(msg.getText(), msg.getLengthPerString());
	editServerConfig(fpProperties);
    }




    private void editServerConfig(FPProperties serverProperties) {
	RemoteServerPropertiesDialog dialog;

	dialog = new RemoteServerPropertiesDialog(serverProperties);
        serverProperties =  dialog.getNewFPProperties();
	if (serverProperties != null) { 
	    sendServerConfigMessage(serverProperties);
	} 
    }




    /**
     * Sends edited server properties with SENT_CONFIG in the first contents slot. The longest
     * entry length sets the slot width, the same text and width pair that FPProperties is built
     * from on receipt.
     */
    private void sendServerConfigMessage(FPProperties serverProperties ) {
	AdminMessage msg = new AdminMessage(0);
	String msgText; 
	short[] contents;
    
	msgText = serverProperties.toString();

	msg.setMsgId(MessageType.ADMIN_SERVER_CONFIG);

	contents = new short[1];
	// configuration update
	contents[0] = MessageType.SENT_CONFIG;
	msg.setContents(contents);
	msg.setText(msgText);
	msg.setLengthPerString(serverProperties.getLongestEntry());

	try {
            msg.send(toServer.getOutputStream());
        } catch (IOException e) {
            showError("Message Send Error. ADMIN_SERVER_CONFIG: ", 
				e.toString());
        }
    }


    /**
     * Requests one log; the index is the MessageType log constant chosen by the View menu item. A
     * full log that arrives as ADMIN_SENT_LOG is shown by processLogMessage.
     */
    private void sendLogRequestMessage(short logIndex ) {
	AdminMessage msg = new AdminMessage(0);
	short[] contents;
    
	msg.setMsgId(MessageType.ADMIN_REQUEST_LOG);

	contents = new short[1];
	contents[0] = logIndex;
	msg.setContents(contents);
	
	try {
            msg.send(toServer.getOutputStream());
        } catch (IOException e) {
            showError("Message Send Error. ADMIN_REQUEST_LOG: ", 
				e.toString());
        }
    }







    /**
     * Same layout as sendServerConfigMessage but with the ADMIN_CONFIG id; the text is also
     * written to the activity log.
     */
    private void sendConfigMessage(FPProperties currentProperties) {
	AdminMessage msg = new AdminMessage(0);
	String msgText = null; 
	short[] contents;
    
	msgText = currentProperties.toString();

	msg.setMsgId(MessageType.ADMIN_CONFIG);

	contents = new short[1];
	// configuration update
	contents[0] = MessageType.SENT_CONFIG;
	msg.setContents(contents);
	msg.setText(msgText);
	msg.setLengthPerString(currentProperties.getLongestEntry());

        alogWrite("Sent User Configuration");
        alogWrite("Message text is: " + msgText);
	if (DEBUG) {
		System.out.println("Sent User configuration");
		System.out.println("as list");
		currentProperties.properties.list(new PrintStream(System.out));
		System.out.println("as msgText");
		System.out.println(msgText);
	}
	try {
            msg.send(toServer.getOutputStream());
        } catch (IOException e) {
            showError("Message Send Error. ADMIN_CONFIG: ", 
			e.toString());
        }
    }


    /**
     * ADMIN_CONFIG carries three actions chosen by contents[0]: REQUEST_CONFIG here with the user
     * name as text, SENT_CONFIG for uploads, and ADMIN_DELETE_USER in sendDeleteRequest.
     */
    private void sendConfigRequest(String name) {
	AdminMessage msg = new AdminMessage(0);
	short[] contents;
    
	msg.setMsgId(MessageType.ADMIN_CONFIG);

	contents = new short[1];
	// configuration request
	contents[0] = MessageType.REQUEST_CONFIG;
	msg.setContents(contents);
	msg.setText(name);

	try {
            msg.send(toServer.getOutputStream());
        } catch (IOException e) {
            showError("Message Send Error. Request ADMIN_CONFIG: ",
			e.toString());
        }
    }



    /**
     * Uses the ADMIN_CONFIG id with ADMIN_DELETE_USER in the first contents slot and the user name
     * as text.
     */
    private void sendDeleteRequest(String name) {
	AdminMessage msg = new AdminMessage(0);
	short[] contents;
    
	msg.setMsgId(MessageType.ADMIN_CONFIG);

	contents = new short[1];
	// configuration delete
	contents[0] = MessageType.ADMIN_DELETE_USER;
	msg.setContents(contents);
	msg.setText(name);
	try {
            msg.send(toServer.getOutputStream());
        } catch (IOException e) {
            showError("Message Send Error. Request ADMIN_CONFIG: ",
                                   e.toString());
        }
    }



    /**
     * Slices text into consecutive slots of lengthPerString characters. Integer division drops a
     * short tail: text of length 10 with width 4 yields two strings, characters 0 to 3 and 4 to 7.
     * lengthPerString must be positive, because zero would divide by zero.
     */
    private String[] convertStringToArray(String text, int lengthPerString) {
	int i;
	String[] result = null;
	int length;
        int offset = 0;

	length = text.length() / lengthPerString;
        result = new String[length];

	for (i = 0; i < length ; i++) {
	    result[i] = text.substring(offset, offset + lengthPerString);
	    offset += lengthPerString;
        }

	return result;
    }

    
    /**
     * entry is a menu item's action command, the decimal index into servers set by
     * buildServerMenu. The method opens the socket and input stream, then lets doLogin decide the
     * final isConnected value.
     */
    private void makeConnection(String entry) {
	int serverIndex;
	String server = null;
	String portName = null;
	InetAddress address = null;
	int port;

	try {
		serverIndex = Integer.parseInt(entry);	
	} catch (NumberFormatException e) {
		isConnected = false;
		return;
	}

	server = servers[serverIndex].getName();
	portName = servers[serverIndex].getPort();
	address = servers[serverIndex].getAddress();
	port = servers[serverIndex].getPortNumber();

	serverStatus.setCenter("Connecting to " + server + " port: " + 
			  portName);

	try {
	toServer = new Socket(address, port);
	// Set true while the socket is open; doLogin's result overwrites it below.
	isConnected = true;
	bis = new BufferedInputStream(toServer.getInputStream());
	} catch (IOException e) {
		showError("Error Connecting to Server", e.toString()); 
		isConnected = false;
		return;
	}

	// login 
	isConnected = doLogin();
     
    }

    /**
     * Brings the Edit menu, the other menus, the client details and the status bar into line with
     * isConnected; it runs after connecting and after disconnecting.
     */
    private void displayConnection() {
	if (isConnected == false) {
		editServerItem.setEnabled(false);
        	editUserItem.setEnabled(false);
        	newUserItem.setEnabled(false);
        	removeUserItem.setEnabled(false);
	} else { 
		editServerItem.setEnabled(true);
        	editUserItem.setEnabled(true);
        	newUserItem.setEnabled(true);
        	removeUserItem.setEnabled(true);
	}		

        updateMenuPanel();

        updateDisplayPanel(true); 

        updateStatusPanel();
    }


    private void doCredits() {
    String text;	

    text = "GIServer uses\nSapphire encryption\n" +
            "placed in the public domain code by \n" +
            "Pat Sample\n\n" +
	    "GIserver may also use JavaService\n" + 
	    "Copyright (c) 2000, Alexandria Software Consulting\n";

    JOptionPane.showMessageDialog(null, text, "Credits", 
                                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Opens a separate read-only log window whose top-left corner sits at the centre of the owner
     * frame. An owner at 10,10 sized 500 by 300 puts it at 260,160.
     */
    private void doLogFrame(JFrame owner, 
			    short logIndex, 
			    String logText, 
			    int logRows,
			    int logCols) { 
	JFrame logFrame = new JFrame();
        logFrame.setTitle(logTitle[logIndex]);
        logFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	// This replaces the field, so later ADMIN_APPEND_LOG text goes to this newest window.
	logArea = new JTextArea(logText, logRows, logCols);
	logArea.setEditable(false);
	JScrollPane sp = new JScrollPane(logArea, 
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        logFrame.getContentPane().add(sp);
	logFrame.pack(); 
	Rectangle r = owner.getBounds();
	int y = r.y + r.height / 2;
        logFrame.setLocation(r.x + r.width / 2, y);

   	if (isOneFiveOrBetter()) {
        	logFrame.setVisible(true);	
	} else {
		logFrame.show();	
	}
    }


    /**
     * Adds one connect item per server, then Disconnect, Shutdown Server and Exit. It creates
     * stopItem and disconnectItem, which other methods use, so it must run before any of them.
     * Items start enabled or disabled according to the current isConnected and shutdownAllowed.
     * servers must be non-null.
     */
    private void buildServerMenu() {

	int count;

	count = servers.length; 

	connectItems = new JMenuItem[count];
	for (int i = 0; i < count; i++) {
          	connectItems[i] = new JMenuItem(servers[i].getName());
          	connectItems[i].setEnabled(!isConnected);
          	// The index as text is the only link back to servers; makeConnection parses it.
          	connectItems[i].setActionCommand(i + "");
          	serverMenu.add(connectItems[i]);
		connectItems[i].addActionListener(
			new ActionListener() {
              		  public void actionPerformed(ActionEvent e) {
                			makeConnection(e.getActionCommand());
					// After a failed connection the display is left unchanged.
					if (isConnected) { 
						displayConnection();
					} 
              		  }
        	});
	}

        disconnectItem  = new JMenuItem("Disconnect");
  	disconnectItem.setEnabled(isConnected);
        serverMenu.add(disconnectItem);
	disconnectItem.addActionListener(
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			endConnection();
			displayConnection();
		  }
	});

  	 stopItem = new JMenuItem("Shutdown Server");
  	 serverMenu.add(stopItem);
	 serverMenu.addSeparator();
  	 stopItem.setEnabled(isConnected && shutdownAllowed);
	stopItem.addActionListener(
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			stopServer();
		  }
	});

        JMenuItem exitItem  = new JMenuItem("Exit Administration Module");
        serverMenu.add(exitItem);
	exitItem.addActionListener(
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			exitAdmin();
		  }
	});

    } 



    /**
     * Builds the menu bar. Server-side edit items start disabled until a login succeeds. The
     * Message menu exists only when allowBroadcast is set, so otherwise broadcastItem is null;
     * updateMenuPanel checks the same flag before using it.
     */
    private JMenuBar buildMenu() {

        JMenuBar mb = new JMenuBar();


        serverMenu = new JMenu("Select Server");
	buildServerMenu();
        mb.add(serverMenu);


 	JMenu editMenu = new JMenu("Edit");
 	mb.add(editMenu);

        editServerItem = new JMenuItem("Edit Server Configuration");
        editUserItem = new JMenuItem("Edit User Configuration");
        newUserItem  = new JMenuItem("New User Configuration");
        removeUserItem = new JMenuItem("Delete User Configuration");
        addServerItem = new JMenuItem("Define New Server");
        editServerEntry = new JMenuItem("Edit Server Definition");
        deleteServerEntry = new JMenuItem("Delete Server Definition");
	editServerItem.setEnabled(false);
	editUserItem.setEnabled(false);
	newUserItem.setEnabled(false);
	removeUserItem.setEnabled(false);
        editMenu.add(editServerItem);
        editMenu.add(newUserItem);
        editMenu.add(editUserItem);
        editMenu.add(removeUserItem);
	editMenu.addSeparator();
        editMenu.add(addServerItem);
        editMenu.add(editServerEntry);
        editMenu.add(deleteServerEntry);

	editServerItem.addActionListener(
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			editServer();
		  }
	});

	editUserItem.addActionListener(
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			editUser();
		  }
	});

	newUserItem.addActionListener(
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			newUser();
		  }
	});

	removeUserItem.addActionListener(
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			deleteUser();
		  }
	});

 	addServerItem.addActionListener( 
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			addServer();	
		  }
	});

 	editServerEntry.addActionListener( 
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			editServerEntry();
		  }
	});

 	deleteServerEntry.addActionListener( 
		new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			deleteServer();
		  }
	});


   	if (allowBroadcast) { 
 		JMenu messageMenu = new JMenu("Message");
 		mb.add(messageMenu);

  		broadcastItem  = new JMenuItem("Broadcast...");
  		broadcastItem.setEnabled(false);
        	messageMenu.add(broadcastItem);

		broadcastItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				broadcast();
		  	}
		});
	}


 	JMenu logMenu = new JMenu("View");
 	mb.add(logMenu);
  
  	serverTextLogItem = new JMenuItem("Server Log");
  	serverDebugLogItem = new JMenuItem("Server Debug Log");
  	serverErrorLogItem = new JMenuItem("Server Error Log");
  	clientTextLogItem = new JMenuItem("User Log");
  	clientDebugLogItem = new JMenuItem("User Debug Log");

   	logMenu.add(serverTextLogItem); 
   	logMenu.add(serverDebugLogItem); 
   	logMenu.add(serverErrorLogItem); 
   	logMenu.addSeparator(); 
   	logMenu.add(clientTextLogItem); 
   	logMenu.add(clientDebugLogItem); 

	// Log items stay disabled until the log mask in ADMIN_INIT or in a client state message
	// enables them.
	serverTextLogItem.setEnabled(false);
	serverDebugLogItem.setEnabled(false);
	serverErrorLogItem.setEnabled(false);
	clientTextLogItem.setEnabled(false); 
	clientDebugLogItem.setEnabled(false);

	serverTextLogItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				sendLogRequestMessage(MessageType.SERVER_TEXT);
		  	}
			});

	serverDebugLogItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				sendLogRequestMessage(MessageType.SERVER_DEBUG);
		  	}
			});

	serverErrorLogItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				sendLogRequestMessage(MessageType.SERVER_ERROR);
		  	}
			});

	clientTextLogItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				sendLogRequestMessage(MessageType.CLIENT_TEXT);
		  	}
			});

	clientDebugLogItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				sendLogRequestMessage(MessageType.CLIENT_DEBUG);
		  	}
			});

 	JMenu helpMenu = new JMenu("Help");
 	mb.add(helpMenu);

  	JMenuItem aboutItem = new JMenuItem("About");
  	JMenuItem versionItem = new JMenuItem("Version");
  	JMenuItem creditsItem = new JMenuItem("Credits");
   	helpMenu.add(aboutItem); 
   	helpMenu.add(versionItem); 
   	helpMenu.add(creditsItem); 

	aboutItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				doAbout();
		  	}
			});

	versionItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				doVersion();
		  	}
			});

	creditsItem.addActionListener(
			new ActionListener() {
		  	public void actionPerformed(ActionEvent e) {
				doCredits();
		  	}
			});

        return mb;

    }



    /**
     * Assembles the main window. The menu comes first because later code touches its items, then
     * the status bar, the connection selector and the client details. Closing the window
     * disconnects and exits the process.
     */
    JFrame buildServerFrame() {
	JFrame f = new JFrame();

        menuBar = buildMenu();
        f.setJMenuBar(menuBar);

	serverStatus = new statusPanel(); 
        f.getContentPane().add(serverStatus, BorderLayout.SOUTH);

        // Add selectionPanel to Frame
        selectionPanel = buildSelectionPanel();
        f.getContentPane().add(selectionPanel, BorderLayout.NORTH);

        // Add displayPanel to Frame
        displayPanel = buildDisplayPanel();
        f.getContentPane().add(displayPanel, BorderLayout.CENTER);

        f.setTitle("GIServer Remote Administration");
	f.setBounds(10, 10, 500, 300);
	f.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                	shutdownAdmin();
			serverFrame.dispose();
			System.exit(0);
            }
       	});
	return f;
    }



    /**
     * serverVersion stays "0.0" until an ADMIN_INIT reply sets it.
     */
    public void doVersion() {
    String text;

    text = "GIServer: " + this.serverVersion +
            "\nAdministrative Module: " + version;

    JOptionPane.showMessageDialog(serverFrame, text, "GIServer",
                                   JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Loads the two images by paths relative to the working directory and passes them to a new
     * AboutFrame, which is not kept.
     */
    public void doAbout() {

            Toolkit toolkit;
            Image aboutImage, fpImage;

            toolkit = Toolkit.getDefaultToolkit();
            aboutImage = toolkit.getImage("images/about.gif");
            if (aboutImage == null) {
                   System.out.println("Could not find about image.");
            }
                     
            fpImage = toolkit.getImage("images/icon.gif" );
            if (fpImage == null) {
                    System.out.println("Could not find fp image.");
            } 
                      
            AboutFrame about = new AboutFrame (fpImage, aboutImage);

    }


    public void reportError(String s) {
        System.out.println(s); 
    }

    /**
     * Prefixes each message with the current date and flushes at once, so the file stays current
     * even if the process exits abruptly.
     */
    void alogWrite(String message) {
        if (alog == null) 
                return;
        Date date = new Date();
        alog.print(date.toString() + " ");
        alog.println(message);
        alog.flush();
    }

    /**
     * Opens logs/giadmin.log for overwrite; if it cannot be opened, alog stays null and logging is
     * skipped.
     */
    private void setupLogging() {

    try {

        alogName = "logs" + File.separator + "giadmin.log";

        alog = new PrintWriter(new BufferedOutputStream(new FileOutputStream(
                        alogName)));
    } catch (IOException e) {
        reportError("" + e + " opening log file " + alogName );
    }
    }


    /**
     * Startup order matters: logging comes first so the following writes are kept, and servers are
     * read before the frame because buildServerMenu reads the array. The status bar is set before
     * the window is shown.
     */
    public void admin() {
	int count;

        setupLogging();
        alogWrite("GIadmin started.");

	readServers();
	count = servers.length;
        alogWrite("Number of connectable servers: " + count);

        // Build the admin module frame
        serverFrame = buildServerFrame(); 
        setAdminTitle("GIServer Administrative Module");
        updateStatusPanel();

	if (isOneFiveOrBetter()) {
        	serverFrame.setVisible(true);
	} else {
		serverFrame.show();
	}
    }


    /**
     * Disconnects, disposes of the window if it was built, and ends the JVM.
     */
    public void exitAdmin() {
        shutdownAdmin();
	if (serverFrame != null) { 
		serverFrame.dispose();
	}
	System.exit(0);
    }

    /**
     * Requests the server configuration with REQUEST_CONFIG; the answer is handled when an
     * ADMIN_SERVER_CONFIG message arrives.
     */
    public void editServer() {
 	AdminMessage msg = new AdminMessage(0);
	short[] contents = null;

	contents = new short[1];
	// send request for server information 
	contents[0] = MessageType.REQUEST_CONFIG;

	msg.setMsgId(MessageType.ADMIN_SERVER_CONFIG);
	msg.setContents(contents);

        try {
            msg.send(toServer.getOutputStream());
        } catch (IOException e) {
                        showError("Message Send Error. " +
                                     "ADMIN_SERVER_CONFIG: ",
                                    e.toString());
        }
    }

    public void newUser() {
    
	editConfig(null);
 
    }


    /**
     * Lists clientList, which an earlier ADMIN_CLIENT_LIST message filled; a null selection means
     * the dialog was cancelled.
     */
    public void editUser() {
	String user = null;

	// Show dialog listing clients and get the user selected
	FPSelectList selectList = new FPSelectList(null, true, "Select User", 
						   clientList);
	user = selectList.getSelection();
	if (user != null) {
		sendConfigRequest(user);
	}
    }


    public void deleteUser() {
	String user = null;

	// Show dialog listing clients and get the user selected
	FPSelectList selectList = new FPSelectList(null, true, "Delete User", 
						   clientList);
	user = selectList.getSelection();
	if (user != null) {
		sendDeleteRequest(user);
	}
    }

    /**
     * Adds one live connection entry, counts it in outstandingClients, then refreshes the
     * available count in the status bar.
     */
    public void addConnection(String connectionText) {
   	connectionCombo.addItem(connectionText);
	connectionCombo.setEnabled(true);
	connectionCombo.repaint();

	outstandingClients++;

	displayRemainingConnections();
    }


    /**
     * Creates the client detail labels as blanks for updateDisplayPanel to fill; the shutdown
     * button starts disabled until a client is shown. Each row is a horizontal box with a fixed
     * left margin and trailing glue, so its contents stay left-aligned.
     */
    public JPanel buildDisplayPanel() {
        JPanel displayPanel = new JPanel();

        displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));


        clientNameLabel = new JLabel(" ");
        clientAddressLabel = new JLabel(" ");
        clientAddress2Label = new JLabel(" ");
        clientTimeLabel = new JLabel(" ");
        clientMsgLabel = new JLabel(" ");
        clientPrograms = new JComboBox();
        shutdownClientButton = new JButton("Shutdown Client");
        shutdownClientButton.addActionListener(
                new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                        shutdownCurrentClient();
                }
        });
	shutdownClientButton.setEnabled(false);

	Box horizontalBox = new Box(BoxLayout.X_AXIS);
 	horizontalBox.add(Box.createHorizontalStrut(10));
	horizontalBox.add(new JLabel("Login Name: "));
	horizontalBox.add(clientNameLabel);
	horizontalBox.add(Box.createHorizontalGlue());
	displayPanel.add(horizontalBox); 

	horizontalBox = new Box(BoxLayout.X_AXIS);
 	horizontalBox.add(Box.createHorizontalStrut(10));
	horizontalBox.add(new JLabel("Connection IP Address: "));
	horizontalBox.add(clientAddressLabel);
	horizontalBox.add(Box.createHorizontalGlue());
	displayPanel.add(horizontalBox); 

	horizontalBox = new Box(BoxLayout.X_AXIS);
 	horizontalBox.add(Box.createHorizontalStrut(10));
	horizontalBox.add(new JLabel("Client IP Address: "));
	horizontalBox.add(clientAddress2Label);
	horizontalBox.add(Box.createHorizontalGlue());
	displayPanel.add(horizontalBox); 

	horizontalBox = new Box(BoxLayout.X_AXIS);
 	horizontalBox.add(Box.createHorizontalStrut(10));
	horizontalBox.add(new JLabel("Initial Connection: "));
	horizontalBox.add(clientTimeLabel);
	horizontalBox.add(Box.createHorizontalGlue());
	displayPanel.add(horizontalBox); 

	horizontalBox = new Box(BoxLayout.X_AXIS);
 	horizontalBox.add(Box.createHorizontalStrut(10));
	horizontalBox.add(new JLabel("Last Message: "));
	horizontalBox.add(clientMsgLabel);
	horizontalBox.add(Box.createHorizontalGlue());
	displayPanel.add(horizontalBox); 

	horizontalBox = new Box(BoxLayout.X_AXIS);
 	horizontalBox.add(Box.createHorizontalStrut(10));
	horizontalBox.add(shutdownClientButton);
	horizontalBox.add(Box.createHorizontalGlue());
	displayPanel.add(horizontalBox); 

	horizontalBox = new Box(BoxLayout.X_AXIS);
 	horizontalBox.add(Box.createHorizontalStrut(10));
	horizontalBox.add(new JLabel("filePro Programs: "));
	horizontalBox.add(clientPrograms);
	horizontalBox.add(Box.createHorizontalGlue());
	displayPanel.add(horizontalBox); 

  	 return displayPanel;
    }



    /**
     * Choosing another entry sends that client's number through setCurrentClient and refreshes the
     * detail labels; the combo stays disabled until a connection entry is added.
     */
    public JPanel buildSelectionPanel() {
        JLabel connectLabel;
        connectLabel = new JLabel("Current Connections: ");

 	JPanel selectionPanel = new JPanel();
	selectionPanel.setBorder(BorderFactory.createEtchedBorder());
 	selectionPanel.add(connectLabel);
	
	connectionCombo = new JComboBox();
	connectionCombo.setEditable(false);
	connectionCombo.setEnabled(false);
	connectionCombo.addActionListener(
	 	new ActionListener() {
              	public void actionPerformed(ActionEvent e) {
                	String newOne = (String)connectionCombo.getSelectedItem();
			if (newOne != null) { 
			setCurrentClient(newOne);
			} 
                        updateDisplayPanel(true);
        	}
	});
	selectionPanel.add(connectionCombo);
	return selectionPanel;
    }


    /**
     * With maxClients 10 and outstandingClients 3, the status bar reads "7 connections available
     * from total of 10"; while not connected it shows the fixed message instead.
     */
    public void displayRemainingConnections() {
	String entry = "Not currently connected"; 
	int remaining;

	if (isConnected) {
		remaining = maxClients - outstandingClients;
		entry = remaining + " connections available from total of " 
			+ maxClients;
	} 	
	serverStatus.setCenter(entry);
	serverStatus.repaint();
    }



    /**
     * Removes a connection entry by exact text match and decrements the count. When only one entry
     * is left, it is taken to be the one going: the list is cleared and the count reset to 0
     * without comparing. If the removed entry was the displayed client, its programs are cleared
     * and the shutdown button disabled.
     */
    public void removeConnection(String connection) {
	int count;
	int location = -1;


	if (connection == null) return;
	// Locate the index of the remove string
	count = connectionCombo.getItemCount();
	alogWrite("removeConnection: Current item count is " + count);
	if (count < 1) {
		currentClient = null;
		return;
        } 
	if (count == 1) {
		currentClient = null;
        	connectionCombo.removeAllItems();
		outstandingClients = 0;
		displayRemainingConnections();
		return;
	}
	for (int i = 0; i < count; i++) {
		if (((String)connectionCombo.getItemAt(i)).equals(connection)) { 
			location = i;
			break;
		}
	}
	// An entry with no match leaves the list and the count unchanged.
	if (location != -1) { 
    		connectionCombo.removeItemAt(location);	
		outstandingClients--;
		displayRemainingConnections();
	}

	if (currentClient != null && currentClient.equals(connection)) {
		currentClient = null;	
		clientPrograms.removeAllItems();
		shutdownClientButton.setEnabled(false);
	} 
    }



    /**
     * Replaces the program combo contents; null means there is no program list and leaves the
     * combo untouched.
     */
    public void updateClientPrograms(String[] newPrograms) {
	int length;

	if (newPrograms == null) {
    		return;
	} 

	length = newPrograms.length;
	clientPrograms.removeAllItems();
        for (int i = 0; i < length; i++) {
    		clientPrograms.addItem(newPrograms[i]);
        }
    }


    private void addClientProgram(String newProgram) {
	clientPrograms.addItem(newProgram);	

        clientPrograms.revalidate();
    }


    /**
     * Removes the program by equal value and logs the item count before and after.
     */
    private void removeClientProgram(String program) {
	int count;

        alogWrite("Removing " + program + " from programs list.");
        count = clientPrograms.getItemCount();
       alogWrite("removeClientProgram: number of programs before " + count);
        clientPrograms.removeItem(program);
	count = clientPrograms.getItemCount();
       alogWrite("removeClientProgram: number of programs after " + count);

        clientPrograms.revalidate();
    }

   /**
    * Makes the combo selection the current client and fills the labels from the client fields. If
    * the list has items but none is selected, the first is selected. No selection, or fewer than
    * one outstanding client, blanks every field and disables the shutdown button. For "12:user1"
    * the shown login name is "user1".
    */
   public void updateDisplayPanel(boolean updatePrograms) {
	int itemCount;
	int comboIndex;
	int index1;
	String name = null;
        comboIndex = connectionCombo.getSelectedIndex();
	itemCount = connectionCombo.getItemCount();
	alogWrite("UpdateDisplayPanel: itemCount is " + itemCount);
	if (itemCount > 0) {
		if (comboIndex == -1) connectionCombo.setSelectedIndex(0);
	}
        if (itemCount > 0) currentClient = 
				(String)connectionCombo.getSelectedItem();
	if (currentClient == null || outstandingClients < 1) {
 		currentClient = null;	
        	clientNameLabel.setText(" ");
        	clientAddressLabel.setText(" ");
        	clientAddress2Label.setText(" ");
        	clientTimeLabel.setText(" ");
        	clientMsgLabel.setText(" ");
		clientPrograms.removeAllItems();
		shutdownClientButton.setEnabled(false);
		alogWrite("CurrentClient is null");

	} else {
            // find name from currentClient
            index1 = currentClient.indexOf(':');
            name = currentClient.substring(index1 + 1);
	    alogWrite("CurrentClient is " + name);

            // fill in name, etc.
            clientNameLabel.setText(name);
            clientAddressLabel.setText(clientAddress);
            clientAddress2Label.setText(clientAddress2);
            clientTimeLabel.setText(clientConnectionTime);
            clientMsgLabel.setText(clientLastMsgReceived);
	    shutdownClientButton.setEnabled(true);
	    if (updatePrograms) { 
            	updateClientPrograms(clientProgramArray);
	    }
	} 
       alogWrite("Updating display panel.");
       displayPanel.revalidate();
       displayPanel.repaint();	
    }


    /**
     * Shows the connected server's name and port, or N/A before any ADMIN_INIT has set
     * connectedServer.
     */
    public void updateStatusPanel() {
	String name = "N/A";
	String port = "N/A";

	if (connectedServer != null) {
		name = connectedServer.getName();
		port = connectedServer.getPort();
	} 
	serverStatus.setWest("Server: " + name);
	serverStatus.setEast("Port: " + port);
	displayRemainingConnections();
    }

    /**
     * While connected, enables the server actions and Disconnect and disables the connect items;
     * otherwise the reverse. Shutdown Server follows shutdownAllowed.
     */
    public void updateMenuPanel() {

	if (isConnected) {
		editServerItem.setEnabled(true);
		editUserItem.setEnabled(true);
		if (stopItem != null) stopItem.setEnabled(shutdownAllowed);
		if (allowBroadcast) broadcastItem.setEnabled(true);
		if (connectItems != null) {
          		for (int i = 0; i < connectItems.length; i++) {
          			connectItems[i].setEnabled(false);
          		}
		}
                disconnectItem.setEnabled(true);
                stopItem.setEnabled(shutdownAllowed);
	} else {
		editServerItem.setEnabled(false);
		editUserItem.setEnabled(false);
		if (stopItem != null) stopItem.setEnabled(false);
		if (allowBroadcast) broadcastItem.setEnabled(false);
		if (connectItems != null) {
          		for (int i = 0; i < connectItems.length; i++) {
          			connectItems[i].setEnabled(true);
          		}
		}
                disconnectItem.setEnabled(false);
                stopItem.setEnabled(false);
	}		
    } 


    /**
     * Opens a socket to servers[port_ix] without logging in and without creating the input stream
     * that doLogin reads. An index at or past the end, a null entry, a non-numeric port or a
     * failed connect each leave connectedServer null.
     */
    public void makeInitialConnection(int port_ix) {
	ServerLocation serverLoc = null;
	InetAddress addr = null;
	int port;

	// Try to connect to a server
	if (servers == null || port_ix >= servers.length) {  
		isConnected = false;
		connectedServer = null;
		return;
	}

	serverLoc = servers[port_ix];
	if (serverLoc == null) {
		isConnected = false;
		connectedServer = null;
		return;
	}
     
	// connect to server
	try {
		addr = serverLoc.getAddress();
                port = Integer.parseInt(serverLoc.getPort());
                toServer = new Socket(addr, port);  
		connectedServer = serverLoc;
		isConnected = true;
		stopItem.setEnabled(true);
	} catch (NumberFormatException e) {
		showError("Illegal port value " + serverLoc.getPort(),
                           "Connection Error");
		connectedServer = null;
	} catch (IOException e) { 
		showError("Could not connect to server.", 
			   "Connection Error");
		connectedServer = null;
	}
    }

    /**
     * -ver or -version, in any letter case, prints the module version and exits before any window
     * is built; other arguments are ignored and the admin window starts.
     */
    public static void main(String args[]) {
        Admin myAdmin = new Admin();

        if (args.length >= 1) {
                for (int i = 0; i < args.length; i++) {
                     if (args[i].equalsIgnoreCase("-ver")) {
                           System.out.println("GIadmin " + myAdmin.version);
			   System.exit(0);
                     } else if (args[i].equalsIgnoreCase("-version")) {
                           System.out.println("GIadmin " + myAdmin.version);
			   System.exit(0);
                     } 
		}
	}


        myAdmin.admin();

    }


}
