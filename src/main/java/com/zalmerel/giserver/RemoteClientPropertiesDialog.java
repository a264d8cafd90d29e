/*
 * A modal Swing dialog that edits one user configuration. The dialog has a free-form text area of
 * key=value lines, two On/Off radio pairs for "log" and "debuglog", and a password button. Each
 * constructor works out a user name from the loaded filename and builds the components, which is
 * what creates the text document. It then moves the loaded properties into the fields and text
 * area, syncs the radio buttons and shows the dialog; on a modal dialog, show() blocks until Save,
 * saveAs, Cancel or the window close hides it. A save merges the flags, the password, the change
 * date and the text lines into a new FPProperties, which the caller reads through
 * getNewFPProperties after the constructor returns.
 */
package com.zalmerel.giserver;

import com.zalmerel.util.ChangePassword;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

/**
 * Remote Client Properties editor
 */

public class RemoteClientPropertiesDialog extends JDialog {

  Admin       admin = null;
  /**
   * newProps stays null until a save builds it, and Cancel sets it back to null; startProps holds
   * the constructor argument.
   */
  FPProperties
              newProps,
              startProps;

  Properties  currentProperties = null;
  Properties  loadProperties    = null;
  Properties  saveProperties    = null;
  /**
   * Null means a new user, which makes Save ask for a name instead of reusing the loaded filename.
   */
  String      loadFilename      = null;
  /**
   * Formatted date of the last password change, loaded from "lastChanged" or set by
   * changeUserPassword, and written back on save.
   */
  String      lastChanged       = null;

  JPanel      mainPanel;
  JButton     passwordButton;
  JButton     saveButton;
  JButton     saveAsButton;
  JButton     cancelButton;
  
  String      userPassword = null;
  String      userName;

  boolean log = false;
  boolean messageLog = false;
  /**
   * logSet and debugLogSet are true once the value was read from the loaded properties or chosen
   * with a radio button; only then does saveUserConfig write the flag instead of copying the
   * loaded raw value.
   */
  boolean logSet = false;
  boolean debugLogSet = false;

  JRadioButton  logOn;
  JRadioButton  logOff;
  JRadioButton  messageLogOn;
  JRadioButton  messageLogOff;
  JScrollPane   textScroller    = null;

  JLabel        logLabel        = null;
  String        logText         = "Log";
  String        logToolTip      = "Connection and Error logging";
  JLabel        messageLogLabel   = null;
  String        messageLogText    = "Debug log";
  String        messageLogToolTip = "Detailed message logging";


  JTextArea  userTextArea;
  String     userAreaToolTip = "User environment settings";
  String     cfgContents     = null;
  
  // Horizontal gaps used as rigid areas between the option buttons
  public static Dimension HGAP10 = new Dimension(10,1);
  public static Dimension HGAP20 = new Dimension(20,1);
  public static Dimension HGAP30 = new Dimension(30,1);
  
  /**
   * Document of userTextArea, assigned in createMainPanel; parseUserProperties and saveUserConfig
   * both depend on it being non-null.
   */
  Document doc = null;


  public RemoteClientPropertiesDialog(Admin admin, FPProperties props) {
    // A null owner with modal true makes show() block the constructor until the dialog is hidden.
    super((Frame) null, true);
    this.admin = admin;
    startProps = props;
    if (props == null) {
      userName = null;
      setTitle("User Configuration Editor - New User");
    } else {
      String filename = props.getFilename();
      // ".cfg" is checked first, so "guest.cfg" gives "guest" and "config.guest.cfg" gives
      // "config.guest"; "/etc/config.guest" has no ".cfg" and gives the text after "config.",
      // "guest".
      int i = filename.indexOf(".cfg");
      if (i != -1) {
        userName = filename.substring(0, i);
      } else {
        i = filename.indexOf("config.");
        if (i != -1) {
          userName = filename.substring(i + 7);  // skip "config."
        } else {
          userName = "unknown user";
        }
      }
      setTitle("User Configuration Editor - " + userName);
    }

    // Defaults are set before parsing, so any log, debuglog or password keys in the loaded file
    // override them.
    setDefaults();
    // Must run before parseUserProperties, because doc is null until createMainPanel assigns it.
    initComponents();
    if (props == null) {
      loadFilename = null;
      loadProperties = null;
    } else {
      loadFilename = props.getFilename();
      loadProperties = props.getProperties();
      parseUserProperties();
    }

    // initialize dialog with default values
    fillInValues();
    
    pack();
    // Returns only after a button or the window close hides the dialog, so newProps is final by
    // the time the caller can read it.
    show();
  }

  /**
   * Same sequence as the other constructor, with admin left null; main uses this one.
   */
  public RemoteClientPropertiesDialog(FPProperties props) {
    super((Frame) null, true);
    startProps = props;
    admin = null;
    if (props == null) {
      userName = null;
      setTitle("User Configuration Editor - New User");
    } else {
      String filename = props.getFilename();
      int i = filename.indexOf(".cfg");
      if (i != -1) {
        userName = filename.substring(0, i);
      } else {
        i = filename.indexOf("config.");
        if (i != -1) {
          userName = filename.substring(i + 7);  // skip "config."
        } else {
          userName = "unknown user";
        }
      }
      setTitle("User Configuration Editor - " + userName);
    }

    setDefaults();
    initComponents();
    if (props == null) {
      loadFilename = null;
      loadProperties = null;
    } else {
      loadFilename = props.getFilename();
      loadProperties = props.getProperties();
      parseUserProperties();
    }

    // initialize dialog with default values
    fillInValues();
    
    pack();
    show();
  }

  /**
   * Only hides and disposes, leaving newProps as it is, so closing the window gives the same null
   * result as Cancel.
   */
  private void closeDialog(WindowEvent e) {
    setVisible(false);
    dispose();
  }

  /**
   * A name starting with "config." loses those 7 characters; any other name is taken to end in a
   * dot and a 3-character extension, so "guest.cfg" (length 9) is cut at 5 to "guest".
   */
  private void userTitle() {
    String filename = null;
    if (loadFilename == null) {
      setTitle("User Configuration - New User");
    } else {
      if (loadFilename.startsWith("config.") ) {
        filename = loadFilename.substring(7);
      } else {
        int dot = loadFilename.length() - 4;  // 3 char extension plus period
        filename = loadFilename.substring(0,dot);
      }
      setTitle("User Configuration - "+filename);
    }
  }

  private void setDefaults() {
    log = false;
    messageLog = false;
    userPassword = null;
  }

  /**
   * Both buttons of each pair are set so the group shows the current flags; setSelected fires no
   * ActionEvent, so logSet and debugLogSet keep the values parsing gave them.
   */
  private void fillInValues() {
    logOn.setSelected(log);
    logOff.setSelected(!log);

    messageLogOn.setSelected(messageLog);
    messageLogOff.setSelected(!messageLog);

    validate();
  }


  private void initComponents() {
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog(e);
      }
    });

    getContentPane().add(createMainPanel());
  }

  private void parseUserProperties() {
    // Clears any earlier text so a reload does not append to old lines.
    int length = doc.getLength();
    if (length > 0) {
      try {
        doc.remove(0,length);
      } catch (BadLocationException ble) {
        System.out.println("loadUserConfig error:: "+ble.toString());
      }
    }

    String lineSep = System.getProperty("line.separator");
    SimpleAttributeSet attr = new SimpleAttributeSet();

    // Reset so that only keys present in this load mark the flags as set.
    logSet = false;
    debugLogSet = false;

    // Keys come out in the enumeration order of the Properties table, not in file order, so the
    // text area lines can be reordered against the file.
    for (Enumeration e = loadProperties.propertyNames(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();
      // Values are trimmed; for log and debuglog any value other than "true" in any case, for
      // example "yes", counts as false.
      String value = loadProperties.getProperty(key).trim();
      if (key.equalsIgnoreCase("password") ) {
        userPassword = value;
      } else if ( key.equalsIgnoreCase("lastChanged") ) {
        lastChanged = value;
      } else if ( key.equalsIgnoreCase("log") ) {
        // xxx need to add check for invalid value
        logSet = true;
        if ( value.compareToIgnoreCase("true") == 0) {
          log = true;
        } else {
          log = false;
        }
      } else if ( key.equalsIgnoreCase("debuglog") ) {
        // xxx need to add check for invalid value
        debugLogSet = true;
        if ( value.compareToIgnoreCase("true") == 0) {
          messageLog = true;
        } else {
          messageLog = false;
        }
      } else {
        // Uses the platform line separator; where it is "\r\n", saveUserConfig splits on "\n" and
        // the trim of each value drops the leftover carriage return.
        String javaEntry = key+"="+value+lineSep;
        try {
          doc.insertString(doc.getLength(),javaEntry,attr);
        } catch (BadLocationException ble) {
          System.out.println("loadUserConfig error inserting "+javaEntry+
                             " into text editor.\n"+ble.toString());
        }
      }
    }
  }

  /**
   * Null after Cancel, a window close, or a saveAs whose name prompt was cancelled.
   */
  public FPProperties getNewFPProperties() {
    return newProps;
  }

  private void saveUserConfig(String name) {

    // editor lines are separated by '\n' on every platform
    String lineSep = "\n";
    // fpPropertiesRecordSize ends as the longest of the name and every key=value record written,
    // and it starts at the length of the name.
    int lineSepLen = lineSep.length();
    String text = null;
    int begin   = -1;
    int index   = 0;
    Properties props = new Properties();
    String key = null;
    String logValue = null;
    String debugLogValue = null;
    
    int fpPropertiesRecordSize = name.length();
    int testRecordSize = 0;

    // A chosen flag gives a fixed record length: "log=true" is 8 characters and "log=false" is 9.
    if (logSet) {
      if (log) {
        props.setProperty("log","true");
        if (fpPropertiesRecordSize < 8) fpPropertiesRecordSize = 8;
      } else {
        props.setProperty("log","false");
        if (fpPropertiesRecordSize < 9) fpPropertiesRecordSize = 9;
      }
    } else {
      // With no choice made, the loaded value is copied as it is, and its record length is 3 for
      // "log" plus 1 for "=" plus the value length.
      if (loadProperties != null) {
        logValue = loadProperties.getProperty("log");
      }
      if (logValue != null) {
        props.setProperty("log",logValue);
        testRecordSize = 3 + 1 + logValue.length();  // 3="log" 1="="
        if (testRecordSize > fpPropertiesRecordSize)
          fpPropertiesRecordSize = testRecordSize;
      }
    }

    // "debuglog=true" is 13 characters and "debuglog=false" is 14.
    if (debugLogSet) {
      if (messageLog) {
        props.setProperty("debuglog","true");
        if (fpPropertiesRecordSize < 13) fpPropertiesRecordSize = 13;
      } else {
        props.setProperty("debuglog","false");
        if (fpPropertiesRecordSize < 14) fpPropertiesRecordSize = 14;
      }
    } else {
      if (loadProperties != null) {
        debugLogValue = loadProperties.getProperty("debuglog");
      }
      if (debugLogValue != null) {
        props.setProperty("debuglog",debugLogValue);
        testRecordSize = 8 + 1 + debugLogValue.length();  // 8="debuglog" 1="="
        if (testRecordSize > fpPropertiesRecordSize)
          fpPropertiesRecordSize = testRecordSize;
      }
    }

    // see if we have a user password
    if (userPassword != null) {
      props.setProperty("password",userPassword);
      // For example, a 6-character password gives 8 + 1 + 6 = 15.
      testRecordSize = 8 + 1 + userPassword.length();  // 8="password" 1="="
      if (testRecordSize > fpPropertiesRecordSize)
        fpPropertiesRecordSize = testRecordSize;
    }
    // see if we should save last changed date
    if (lastChanged != null) {
      props.setProperty("lastChanged",lastChanged);
      testRecordSize = 11 + 1 + lastChanged.length();  // 11="lastChanged" 1="="
      if (testRecordSize > fpPropertiesRecordSize)
        fpPropertiesRecordSize = testRecordSize;
    }

    // Text lines are added after the flags, the password and the date, so a line with the same
    // key, such as "log=true", overrides the value set above.
    if (doc != null && doc.getLength() > 0) {

      int length = doc.getLength();
      try {
        // If getText fails, text stays null and no text-area lines reach the saved properties.
        text = doc.getText(0,length);
      } catch (BadLocationException ble) {
      }

      if (text != null) {

        int lineLength = -1;
        index = 0;
        begin = index;

        // Each line is split at its first "="; key and value are trimmed, and lines with no "=",
        // including blank ones, are dropped. For "a = 1\nb=22" (length 10), the first pass finds
        // "\n" at 5 and stores a=1 with a length of 3. The next pass starts at 6, finds no "\n",
        // takes the final line "b=22" with a length of 4, and breaks.
        do {
          index = text.indexOf(lineSep,begin);
          if (index == -1) {  // last line string does not end with an eol
            if (begin < length) {
              String javaPropertyString = text.substring(begin,length);
              int eq = javaPropertyString.indexOf('=');
              if (eq != -1) {
                String rawKey = javaPropertyString.substring(0,eq);
                String rawValue = javaPropertyString.substring(eq+1);
                key = rawKey.trim();
                String value = rawValue.trim();
                // key length + value length + 1 for '='
                lineLength = key.length() + value.length() + 1;
                if (lineLength > fpPropertiesRecordSize) fpPropertiesRecordSize = lineLength;
                props.setProperty(key,value);
              }
            }
            break;
          }
          String javaPropertyString = text.substring(begin,index);
          int eq = javaPropertyString.indexOf('=');
          if (eq != -1) {
            String rawKey = javaPropertyString.substring(0,eq);
            String rawValue = javaPropertyString.substring(eq+1);
            key = rawKey.trim();
            String value = rawValue.trim();
            // key length + value length + 1 for '='
            lineLength = key.length() + value.length() + 1;
            if (lineLength > fpPropertiesRecordSize) fpPropertiesRecordSize = lineLength;
            props.setProperty(key,value);
          }
          // Moving past the separator means a trailing "\n" ends the loop, because begin then
          // equals length.
          begin = index + lineSepLen;
        } while (begin < length);
      }
    }

    // The longest record length is passed as a short together with the properties and the
    // filename.
    newProps = new FPProperties(props,name,(short) fpPropertiesRecordSize);

  }  // saveUserConfig

  private void saveAsUserConfig() {
    // showInputDialog returns null on cancel, so nothing is built and newProps keeps its value.
    String name = JOptionPane.showInputDialog("Please enter new user name");
    if (name == null) {  // cancelled: nothing is saved
      return;
    }
    // The typed name becomes the filename: "guest" gives "guest.cfg".
    name += ".cfg";
    saveUserConfig(name);

  }


  private JPanel createMainPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    // Text area of 12 rows by 40 columns in the centre, with the options row and then the buttons
    // row stacked in the south.
    userTextArea = new JTextArea(12,40);
    userTextArea.setToolTipText(userAreaToolTip);
    JScrollPane scrollPane = new JScrollPane(userTextArea);
    doc = userTextArea.getDocument();
    panel.add(scrollPane, BorderLayout.CENTER);

    Box box = Box.createVerticalBox();
    panel.add(box, BorderLayout.SOUTH);
    box.add(createOptionPanel());
    box.add(createButtonPanel());

    return panel;
  } // private JPanel createMainPanel()

  private JPanel createButtonPanel() {
    JPanel panel = new JPanel();

    passwordButton = new JButton("Password");
    passwordButton.setToolTipText("Add/Change User Password");
    passwordButton.setMnemonic(KeyEvent.VK_P);
    passwordButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        changeUserPassword();
      }});
    panel.add(passwordButton);

    saveButton = new JButton("Save");
    saveButton.setToolTipText("Save user properties");
    saveButton.setMnemonic(KeyEvent.VK_S);
    saveButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A new user goes through the name prompt, and a loaded one is saved under the exact
        // filename it was loaded from.
        if (loadFilename == null) {
          saveAsUserConfig();
        } else {
          saveUserConfig(loadFilename);
        }
        // Every save path closes the dialog, which ends the blocking show() in the constructor.
        setVisible(false);
        dispose();
      }
    });
    panel.add(saveButton);

    saveAsButton = new JButton("saveAs");
    saveAsButton.setToolTipText("Save user properties with different name");
    saveAsButton.setMnemonic(KeyEvent.VK_A);
    saveAsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveAsUserConfig();
        setVisible(false);
        dispose();
      }
    });
    panel.add(saveAsButton);

    cancelButton = new JButton("Cancel");
    cancelButton.setToolTipText("Exit - discarding unsaved changes");
    cancelButton.setMnemonic(KeyEvent.VK_C);
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Forces the null result even if newProps had been set earlier.
        newProps = null;
        setVisible(false);
        dispose();
      }
    });
    panel.add(cancelButton);

    return panel;
  } // private JPanel createButtonPanel()


  /**
   * Builds two On/Off pairs, each in its own ButtonGroup so one button of a pair stays selected.
   * The icon images are loaded from relative paths under images/.
   */
  private JPanel createOptionPanel() {

    JPanel optionPanel = new JPanel();

    JPanel logPanel = new JPanel();
    logLabel = new JLabel(logText);
    logLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    logLabel.setToolTipText(logToolTip);
    logPanel.add(logLabel);

    ButtonGroup logGroup = new ButtonGroup();
    Box logBox = Box.createHorizontalBox();
    logPanel.add(logBox);
    logBox.add(Box.createRigidArea(HGAP10));

    String logOnToolTip = "On/Off Button Images";
    logOn = new JRadioButton("On", 
        new ImageIcon("images/rb.gif", logOnToolTip));
    logOn.setPressedIcon(new ImageIcon("images/rbp.gif", logOnToolTip));
    logOn.setRolloverIcon(new ImageIcon("images/rbr.gif", logOnToolTip));
    logOn.setRolloverSelectedIcon(
        new ImageIcon("images/rbrs.gif", logOnToolTip));
    logOn.setSelectedIcon(
        new ImageIcon("images/rbs.gif", logOnToolTip));
    logOn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Marking the flag as set makes the save write this choice instead of copying the loaded
        // value.
        logSet = true;
        log = true;
      }
    });
    logOn.setFocusPainted(true);
    logOn.setBorderPainted(false);
    logOn.setContentAreaFilled(false);
    logOn.setMargin(new Insets(0,0,0,0));
    logGroup.add(logOn);
    logBox.add(logOn);
    logBox.add(Box.createRigidArea(HGAP10));

    logOff  = new JRadioButton("Off", 
        new ImageIcon("images/rb.gif", logOnToolTip));
    logOff.setPressedIcon(new ImageIcon("images/rbp.gif", logOnToolTip));
    logOff.setRolloverIcon(new ImageIcon("images/rbr.gif", logOnToolTip));
    logOff.setRolloverSelectedIcon(
        new ImageIcon("images/rbrs.gif", logOnToolTip));
    logOff.setSelectedIcon(
        new ImageIcon("images/rbs.gif", logOnToolTip));
    logOff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        logSet = true;
        log = false;
      }
    });
    logOff.setFocusPainted(true);
    logOff.setBorderPainted(false);
    logOff.setContentAreaFilled(false);
    logOff.setMargin(new Insets(0,0,0,0));
    logGroup.add(logOff);
    logBox.add(logOff);
    logBox.add(Box.createRigidArea(HGAP30));

    optionPanel.add(logPanel);

    JPanel debugLogPanel = new JPanel();
    messageLogLabel = new JLabel(messageLogText);
    messageLogLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    messageLogLabel.setToolTipText(messageLogToolTip);
    debugLogPanel.add(messageLogLabel);
    ButtonGroup debugLogGroup = new ButtonGroup();
    Box debugLogBox = Box.createHorizontalBox();
    debugLogPanel.add(debugLogBox);
    
    debugLogBox.add(Box.createRigidArea(HGAP10));
    String debugLogOnToolTip = "On/Off Button Images";
    messageLogOn = new JRadioButton("On",
        new ImageIcon("images/rb.gif", debugLogOnToolTip));
    messageLogOn.setPressedIcon(new ImageIcon("images/rbp.gif", debugLogOnToolTip));
    messageLogOn.setRolloverIcon(new ImageIcon("images/rbr.gif", debugLogOnToolTip));
    messageLogOn.setRolloverSelectedIcon(
        new ImageIcon("images/rbrs.gif", debugLogOnToolTip));
    messageLogOn.setSelectedIcon(
        new ImageIcon("images/rbs.gif", debugLogOnToolTip));
    messageLogOn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Same pattern as the log pair, driving debugLogSet and messageLog.
        debugLogSet = true;
        messageLog = true;
      }
    });
    messageLogOn.setFocusPainted(true);
    messageLogOn.setBorderPainted(false);
    messageLogOn.setContentAreaFilled(false);
    messageLogOn.setMargin(new Insets(0,0,0,0));
    debugLogGroup.add(messageLogOn);
    debugLogBox.add(messageLogOn);
    debugLogBox.add(Box.createRigidArea(HGAP10));

    messageLogOff  = new JRadioButton("Off",
        new ImageIcon("images/rb.gif", debugLogOnToolTip));
    messageLogOff.setPressedIcon(new ImageIcon("images/rbp.gif", debugLogOnToolTip));
    messageLogOff.setRolloverIcon(new ImageIcon("images/rbr.gif", debugLogOnToolTip));
    messageLogOff.setRolloverSelectedIcon(
        new ImageIcon("images/rbrs.gif", debugLogOnToolTip));
    messageLogOff.setSelectedIcon(
        new ImageIcon("images/rbs.gif", debugLogOnToolTip));
    messageLogOff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        debugLogSet = true;
        messageLog = false;
      }
    });
    messageLogOff.setFocusPainted(true);
    messageLogOff.setBorderPainted(false);
    messageLogOff.setContentAreaFilled(false);
    messageLogOff.setMargin(new Insets(0,0,0,0));
    debugLogGroup.add(messageLogOff);
    debugLogBox.add(messageLogOff);
    
    optionPanel.add(debugLogPanel);

    return optionPanel;
  }  // private JPanel createOptionPanel()

  /**
   * The current password, if any, is passed to ChangePassword, and the dialog title differs when
   * one exists. Only when isNewPassword() is true are the password and lastChanged replaced, so a
   * cancelled change keeps both.
   */
  public void changeUserPassword() {
    ChangePassword chng = null;
    if (userPassword != null) {
      chng = new ChangePassword(null,true,"Change User Password",
                                    userPassword, null);
    } else {
      chng = new ChangePassword(null,true,"Set User Password",
                                    null, null);
    }
    if (chng.isNewPassword()) {
      Date lastChange = new Date();
      // SimpleDateFormat with no pattern uses the default pattern of the default locale, so the
      // stored text depends on the locale where the editor runs.
      lastChanged = new SimpleDateFormat().format(lastChange);
      userPassword = chng.getNewPassword();
    }
  }

  
  /**
   * With exactly one argument, that file is read into FPProperties; any other count opens the
   * editor for a new user. A missing file or a read error exits with status 1 before the dialog
   * opens.
   */
  public static void main( String args[] ) {
    FPProperties fpProps = null;
    if (args.length != 1) {  // default user configuration
      System.out.println("Editing new client.");
    } else {
      File file = new File(args[0]);
      if (file.exists()) {
        System.out.println("Loading properties from "+file.getName());
        try {
          fpProps = Config.readConfigFileIntoFPProperties(file,null);
        } catch (FileNotFoundException fnfe) {
          System.out.println("Exiting: Could not find "+file.getName());
          System.exit(1);
        } catch (IOException ioe) {
          System.out.println("Exiting: IO error reading "+file.getName());
          System.exit(1);
        }
      } else {  // no file with that name
        System.out.println("Exiting: Could not find "+file.getName());
        System.exit(1);
      }
    }
    // Blocks until the dialog closes, because the constructor shows a modal dialog.
    RemoteClientPropertiesDialog rcpd = new RemoteClientPropertiesDialog(fpProps);

    // A null result here means Cancel, a window close or a cancelled name prompt; the program then
    // exits with status 0 either way.
    FPProperties newProps = rcpd.getNewFPProperties();
    if (newProps == null) {
      System.out.println("Canceled out of dialog");
    } else {
      System.out.println(newProps.toString());
    }
    System.exit(0);
  }

}
