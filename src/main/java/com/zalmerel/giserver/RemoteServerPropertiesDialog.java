/*
 * Shows a modal Swing dialog for editing server settings: logging, forced initial password change,
 * remote shutdown, password expiry, idle timeout, three ports, administrator login, server name
 * and address, and the administrator password. Each constructor first loads values into plain
 * fields, either defaults or values parsed from an FPProperties. It then builds the panels, copies
 * the fields into the widgets and blocks while the modal dialog is shown. Save reads the widgets
 * back, writes them as string properties, tracks the longest "key=value" line, and stores a new
 * FPProperties that getNewFPProperties returns; Cancel or closing the window leaves that result
 * null. Two helpers turn passwords into and out of int arrays through a Sapphire cipher.
 */
package com.zalmerel.giserver;

import com.zalmerel.fpserver.Encryption.Sapphire;
import com.zalmerel.util.ChangePassword;
import com.zalmerel.util.NumericField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/** This class aids in putting up a properties dialog for the server.
 */
public class RemoteServerPropertiesDialog extends JDialog {
    /**
     * Remote-shutdown row; remoteShutdownAllowed mirrors its radio buttons and is stored under the
     * "remoteShutdown" key.
     */
    JPanel remotePanel;
    JLabel remoteLabel;
    boolean remoteShutdownAllowed = false;
    JPanel logPanel;
    JLabel logLabel;
    /**
     * Logging defaults to on and maps to the "log" key; the other two booleans default to off.
     */
    boolean log = true;
    JPanel forcePanel;
    JLabel forceLabel;
    boolean forcePassword = false;
    JPanel expirePanel;
    JLabel expireLabel;
    /**
     * expireDays is a short, so getValues turns an entry above 32767 into 0, while such a value in
     * loaded properties makes Short.parseShort throw in the constructor.
     */
    short expireDays = 0;
    JPanel idlePanel;
    JLabel idleLabel;
    /**
     * Idle timeout, in minutes according to its tooltip; 0 is the default and the fallback for
     * unparsable input.
     */
    int idleout = 0;
    /**
     * Stored under "password" exactly as held here; no widget displays it, and only the
     * constructor or changeServerPassword sets it.
     */
    String adminPassword = null;
    /**
     * These three stay null until loaded or read from their text fields; saveServerConfig writes a
     * key only when its value is non-null.
     */
    String serverName = null;
    String serverAddress = null;
    String loginName = null;
    JPanel serverNamePanel;
    JLabel serverNameLabel;
    JPanel serverAddrPanel;
    JLabel serverAddrLabel;
    JPanel loginNamePanel;
    JLabel loginNameLabel;
    JPanel serverPortPanel;
    JLabel serverPortLabel;
    /**
     * The defaults 4350, 4450 and 4550 are repeated in setDefaults, in the constructor fallbacks
     * and in getValues, so changing one default means changing all four places.
     */
    int serverPort = 4350;
    JPanel adminPortPanel;
    JLabel adminPortLabel;
    int adminPort = 4450;
    JPanel licensePortPanel;
    JLabel licensePortLabel;
    int licensePort = 4550;

    /**
     * Label texts carry leading spaces as padding; the labels are also right-aligned, so each text
     * sits against its input column.
     */
    String serverPortText = "        Server port ";
    String adminPortText = "Administrative port ";
    String licensePortText = "       License port ";
    String serverPortTooltip = "Port used for server connections.";
    String adminPortTooltip = "Port used for administrative connections.";
    String licensePortTooltip = "Port used for license manager connections.";
    String remoteText = "   Allow remote shutdown ";
    String logText = "    Log Server Activity  ";
    String forceText = " Initial Password Change ";
    String expireText = "Password expiration days ";
    String idleText = "Idle user timeout period ";
    String loginNameText = "Administrator login ";
    String serverNameText = "        Server name ";
    String serverAddrText = "     Server address ";
    String remoteTooltip = "Allow server to be shutdown remotely?";
    String logTooltip = "Server Logging";
    String forceTooltip = "Force password change at inital user login?";
    String expireTooltip = "0 means passwords never expire.";
    String idleTooltip = "Minutes before an idle user is disconnected";
    String loginNameTooltip = "Administrator login name ";
    String serverNameTooltip = "Server name for display in administrative client";
    String serverAddrTooltip = "Server address for display in administrative client";

    JButton saveButton;
    JButton cancelButton;
    JButton passwordButton;
    JRadioButton remoteOn;
    JRadioButton remoteOff;
    JRadioButton logOn;
    JRadioButton logOff;
    JRadioButton forceOn;
    JRadioButton forceOff;
    NumericField expireField;
    NumericField idleField;
    NumericField serverPortField;
    NumericField adminPortField;
    NumericField licensePortField;
    JTextField loginNameField;
    JTextField serverNameField;
    JTextField serverAddrField;

    /**
     * Set only by the FPProperties constructor and read only there while the initial values are
     * extracted.
     */
    Properties currentProperties = null;
    /**
     * Width of the gap between each On and Off button; being static, it is shared by every radio
     * row of every dialog and is read when a row is built.
     */
    public static Dimension HGAP20 = new Dimension(20, 1);

    /**
     * startProperties is null for the default constructor; saveServerConfig then starts from an
     * empty Properties, a longest entry of 0 and the default filename. newProperties stays null
     * unless Save runs.
     */
    FPProperties startProperties = null;
    FPProperties newProperties = null;

    /**
     * Splits the version string on runs of non-digits and checks for 1.5 or later, e.g. "1.4.2"
     * gives 1 and 4, so false, while "17.0.1" gives major 17, so true.
     */
    private boolean isOneFiveOrBetter() {
        String javaVersion = System.getProperty("java.version");
        String[] versionParts = javaVersion.split("[^0-9]+");
        int majorVersion = Integer.parseInt(versionParts[0]);
        int minorVersion = (versionParts.length > 1) ? Integer.parseInt(versionParts[1]) : 0;
        // A major above 1 wins regardless of minor; otherwise the 1.x form needs minor >= 5, e.g.
        // "1.5.0_06" gives 1 and 5, so true.
        if ((majorVersion > 1) || (minorVersion >= 5)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The constructor returns only after the modal dialog is dismissed, so the result can be read
     * on the next line; a null result means Save was never pressed.
     */
    public static void main(String[] args) {
        RemoteServerPropertiesDialog dialog = new RemoteServerPropertiesDialog();
        FPProperties resultProperties = dialog.getNewFPProperties();
        if (resultProperties == null) {
            System.out.println("Cancelled out of dialog");
        } else {
            System.out.println(resultProperties.toString());
        }
    }

    /**
     * Builds in a fixed order: values first, then widgets, then fillInValues, which needs both,
     * then pack and the blocking modal display.
     */
    public RemoteServerPropertiesDialog() {  // use defaults
        super((Frame)null, true);
        setTitle("fPserver Properties");
        currentProperties = null;
        startProperties = null;
        setDefaults();
        initComponents();
        fillInValues();
        pack();
        // Both branches show the dialog; because it is modal with no owner frame, the constructor
        // waits here until Save, Cancel or the window close disposes it.
        if (isOneFiveOrBetter()) {
            setVisible(true);
        } else {
            show();
        }
    }


    /**
     * startProperties must be non-null, and its getProperties must return non-null, since both are
     * dereferenced immediately. Keys that are absent keep the field initializer values.
     */
    public RemoteServerPropertiesDialog(FPProperties startProperties) {
        super((Frame)null, true);

        setTitle("GIserver Properties");
        currentProperties = startProperties.getProperties();
        this.startProperties = startProperties;
        // extract relevant properties
        String value;
        // A boolean key counts as true only when its trimmed value equals "true" ignoring case;
        // any other present value, such as "yes", sets it false.
        value = currentProperties.getProperty("log");
        if (value != null) {
            log = (value.trim().compareToIgnoreCase("true") == 0);
        }
        value = currentProperties.getProperty("forcePassword");
        if (value != null) {
            forcePassword = (value.trim().compareToIgnoreCase("true") == 0);
        }
        value = currentProperties.getProperty("remoteShutdown");
        if (value != null) {
            remoteShutdownAllowed = (value.trim().compareToIgnoreCase("true") == 0);
        }
        // Numeric keys are parsed without trimming, so a value like " 30" or "abc" throws
        // NumberFormatException out of the constructor before any widget exists; an absent key
        // falls back to the default.
        value = currentProperties.getProperty("expires");
        if (value != null) {
            expireDays = Short.parseShort(value);
        } else {
            expireDays = 0;
        }
        value = currentProperties.getProperty("idleout");
        if (value != null) {
            idleout = Integer.parseInt(value);
        } else {
            idleout = 0;
        }
        value = currentProperties.getProperty("port");
        if (value != null) {
            serverPort = Integer.parseInt(value);
        } else {
            serverPort = 4350;
        }
        value = currentProperties.getProperty("adminPort");
        if (value != null) {
            adminPort = Integer.parseInt(value);
        } else {
            adminPort = 4450;
        }
        value = currentProperties.getProperty("licensePort");
        if (value != null) {
            licensePort = Integer.parseInt(value);
        } else {
            licensePort = 4550;
        }
        // The password is trimmed, so surrounding spaces in the stored value are lost when it is
        // saved again.
        value = currentProperties.getProperty("password");
        if (value != null) {
            adminPassword = value.trim();
        } else {
            adminPassword = null;
        }
        // Unlike the numeric keys, an absent name or address leaves the field null, and the text
        // field then starts empty.
        value = currentProperties.getProperty("serverName");
        if (value != null) {
            serverName = value.trim();
        }
        value = currentProperties.getProperty("serverAddress");
        if (value != null) {
            serverAddress = value.trim();
        }
        value = currentProperties.getProperty("adminName");
        if (value != null) {
            loginName = value.trim();
        }
        // Same build sequence as the default constructor but without setDefaults, which would
        // overwrite the values just extracted.
        initComponents();
        fillInValues();
        pack();
        if (isOneFiveOrBetter()) {
            setVisible(true);
        } else {
            show();
        }
    }


    /**
     * Called from the window-close handler; like Cancel it leaves newProperties null, so callers
     * see the dialog as cancelled.
     */
    private void closeDialog(WindowEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * Resets every value field to the same defaults the field initializers use; only the default
     * constructor calls it.
     */
    private void setDefaults() {
        serverName = null;
        serverAddress = null;
        loginName = null;
        log = true;
        remoteShutdownAllowed = false;
        forcePassword = false;
        adminPassword = null;
        serverPort = 4350;
        adminPort = 4450;
        licensePort = 4550;
        expireDays = 0;
        idleout = 0;
    }

    /**
     * Must run after initComponents has created the widgets. Both buttons of each pair are set so
     * the group shows a consistent choice, and a null name leaves its text field empty.
     */
    private void fillInValues() {
        serverNameField.setText(serverName);
        serverAddrField.setText(serverAddress);
        loginNameField.setText(loginName);
        logOn.setSelected(log);
        logOff.setSelected(!log);
        forceOn.setSelected(forcePassword);
        forceOff.setSelected(!forcePassword);
        remoteOn.setSelected(remoteShutdownAllowed);
        remoteOff.setSelected(!remoteShutdownAllowed);
        serverPortField.setText(Integer.toString(serverPort));
        adminPortField.setText(Integer.toString(adminPort));
        licensePortField.setText(Integer.toString(licensePort));
        idleField.setText(Integer.toString(idleout));
        expireField.setText(Short.toString(expireDays));
        // Revalidates the layout after the field contents change, before pack computes the dialog
        // size.
        validate();
    }

    /**
     * Copies widget state back into the value fields for saveServerConfig. Each number falls back
     * to its default when it is blank or unparsable, so Save never fails on numeric input.
     */
    private void getValues() {
        try {
            // For example, "40000" overflows a short and throws, so expireDays becomes 0, meaning
            // passwords never expire.
            expireDays = Short.parseShort(expireField.getText());
        } catch (NumberFormatException e) {
            expireDays = 0;
        }
        try {
            serverPort = Integer.parseInt(serverPortField.getText());
        } catch (NumberFormatException e) {
            serverPort = 4350;
        }
        try {
            adminPort = Integer.parseInt(adminPortField.getText());
        } catch (NumberFormatException e) {
            adminPort = 4450;
        }
        try {
            licensePort = Integer.parseInt(licensePortField.getText());
        } catch (NumberFormatException e) {
            licensePort = 4550;
        }
        try {
            idleout = Integer.parseInt(idleField.getText());
        } catch (NumberFormatException e) {
            idleout = 0;
        }
        // The radio listeners already track these booleans, but reading isSelected here makes the
        // widgets the single source at save time.
        log = logOn.isSelected();
        forcePassword = forceOn.isSelected();
        remoteShutdownAllowed = remoteOn.isSelected();
        // These take the raw text, so an empty field yields an empty string rather than null and
        // is written as an empty property.
        loginName = loginNameField.getText();
        serverName = serverNameField.getText();
        serverAddress = serverAddrField.getText();
    }

    /**
     * Valid once the constructor has returned; null when the dialog was cancelled or closed,
     * otherwise the FPProperties built by Save.
     */
    public FPProperties getNewFPProperties() {
        return newProperties;
    }

    /**
     * Runs only from the Save button. It starts from the start properties so keys this dialog does
     * not handle carry over, overwrites the handled keys, and computes the longest "key=value"
     * line to pass on with the filename.
     */
    private void saveServerConfig() {
        Properties newServerConfig = null;
        short longestEntry = 0;
        if (startProperties != null) {
            newServerConfig = startProperties.getProperties();
            longestEntry = startProperties.getLongestEntry();
        }
        if (newServerConfig == null) {
            newServerConfig = new Properties();
        }
        // length tracks the longest "key=value" text, key length plus one for '=' plus value
        // length, e.g. "log=true" is 8 and "log=false" is 9.
        int length = 0;
        getValues();
        String propvalue;
        if (log) {
            newServerConfig.setProperty("log", "true");
            if (length < 8) {
                length = 8;
            }
        } else {
            newServerConfig.setProperty("log", "false");
            if (length < 9) {
                length = 9;
            }
        }
        // "forcePassword=true" is 18 characters and "forcePassword=false" is 19, matching the
        // limits here.
        if (forcePassword) {
            newServerConfig.setProperty("forcePassword", "true");
            if (length < 18) {
                length = 18;
            }
        } else {
            newServerConfig.setProperty("forcePassword", "false");
            if (length < 19) {
                length = 19;
            }
        }
        // "remoteShutdown=true" is 19 characters and the "false" form is 20.
        if (remoteShutdownAllowed) {
            newServerConfig.setProperty("remoteShutdown", "true");
            if (length < 19) {
                length = 19;
            }
        } else {
            newServerConfig.setProperty("remoteShutdown", "false");
            if (length < 20) {
                length = 20;
            }
        }
        // The added constant is key length plus one: "expires=" is 8, so an expiry of 90 gives 2 +
        // 8 = 10.
        propvalue = Short.toString(expireDays);
        newServerConfig.setProperty("expires", propvalue);
        if (length < propvalue.length() + 8) {
            length = propvalue.length() + 8;
        }
        propvalue = Integer.toString(idleout);
        newServerConfig.setProperty("idleout", propvalue);
        if (length < propvalue.length() + 8) {
            length = propvalue.length() + 8;
        }
        // "port=" is 5, so port 4350 gives "port=4350" with length 9; the admin and license keys
        // add 10 and 12 in the same way.
        propvalue = Integer.toString(serverPort);
        newServerConfig.setProperty("port", propvalue);
        if (length < propvalue.length() + 5) {
            length = propvalue.length() + 5;
        }
        propvalue = Integer.toString(adminPort);
        newServerConfig.setProperty("adminPort", propvalue);
        if (length < propvalue.length() + 10) {
            length = propvalue.length() + 10;
        }
        propvalue = Integer.toString(licensePort);
        newServerConfig.setProperty("licensePort", propvalue);
        if (length < propvalue.length() + 12) {
            length = propvalue.length() + 12;
        }
        // add administrator password
        if (adminPassword != null) {
            // When adminPassword is null the key is left untouched, so any "password" already in
            // the base properties stays as it was.
            newServerConfig.setProperty("password", adminPassword);
            if (length < adminPassword.length() + 9) {
                length = adminPassword.length() + 9;
            }
        }

        // add administrator login name and server identification name and address
        if (loginName != null) {
            // "adminName=" is 10 characters; after getValues these names hold the field text, so
            // empty fields are written too, adding just the key length.
            newServerConfig.setProperty("adminName", loginName);
            if (length < loginName.length() + 10) {
                length = loginName.length() + 10;
            }
        }
        if (serverName != null) {
            // For example, the server name "alpha" gives "serverName=alpha", 5 + 11 = 16.
            newServerConfig.setProperty("serverName", serverName);
            if (length < serverName.length() + 11) {
                length = serverName.length() + 11;
            }
        }
        if (serverAddress != null) {
            newServerConfig.setProperty("serverAddress", serverAddress);
            if (length < serverAddress.length() + 14) {
                length = serverAddress.length() + 14;
            }
        }
        // Keeps the larger of the new maximum and the longest entry recorded in the start
        // properties, so the value never shrinks below the one loaded.
        if (length < longestEntry) {
            length = longestEntry;
        }
        String filename;
        // The default constructor, or start properties without a filename, both use
        // "giserver.cfg".
        if (startProperties == null) {
            filename = "giserver.cfg";
        } else {
            if (startProperties.getFilename() == null) {
                filename = "giserver.cfg";
            } else {
                filename = startProperties.getFilename();
            }
        }
        // length is an int here but is cast to short for the FPProperties constructor.
        newProperties = new FPProperties(newServerConfig, filename, (short)length);
    }

    /**
     * Creates the ten row panels, storing each in its field for the top and bottom layouts, and
     * returns the widest preferred width among them. It must run before createTopPanel and
     * createBottomPanel, which add these stored panels.
     */
    private int createBasePanels() {
        forcePanel = createForcePanel();
        int panelMaximum = forcePanel.getPreferredSize().width;
        expirePanel = createExpirePanel();
        Dimension dim = expirePanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        idlePanel = createIdlePanel();
        dim = idlePanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        adminPortPanel = createAdminPortPanel();
        dim = adminPortPanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        serverPortPanel = createServerPortPanel();
        dim = serverPortPanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        licensePortPanel = createLicensePortPanel();
        dim = licensePortPanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        loginNamePanel = createLoginNamePanel();
        dim = loginNamePanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        serverNamePanel = createServerNamePanel();
        dim = serverNamePanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        serverAddrPanel = createServerAddrPanel();
        dim = serverAddrPanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        logPanel = createLogPanel();
        dim = logPanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        remotePanel = createRemoteShutdownPanel();
        dim = remotePanel.getPreferredSize();
        if (dim.width > panelMaximum) {
            panelMaximum = dim.width;
        }
        return panelMaximum;
    }

    /**
     * Builds a label plus On/Off radio row. GridLayout(0, 2) gives label and buttons equal-width
     * cells, and the ButtonGroup makes On and Off exclusive. Icons load from relative "images/"
     * paths, so they are looked up against the working directory.
     */
    private JPanel createRemoteShutdownPanel () {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0, 2));
        remoteLabel = new JLabel(remoteText);
        remoteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        remoteLabel.setToolTipText(remoteTooltip);
        temp.add(remoteLabel);
        ButtonGroup group = new ButtonGroup();
        Box box = Box.createHorizontalBox();
        temp.add(box);

        String description = "On/Off Button Images";
        remoteOn = new JRadioButton("On", new ImageIcon("images/rb.gif",
            description));
        remoteOn.setPressedIcon(new ImageIcon("images/rbp.gif",
            description));
        remoteOn.setRolloverIcon(new ImageIcon("images/rbr.gif",
            description));
        remoteOn.setRolloverSelectedIcon(new ImageIcon("images/rbrs.gif",
            description));
        remoteOn.setSelectedIcon(new ImageIcon("images/rbs.gif",
            description));
        // Each listener updates the boolean right away; getValues reads the same state from the
        // buttons again at save time.
        remoteOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remoteShutdownAllowed = true;
            }
        });
        remoteOn.setFocusPainted(true);
        remoteOn.setBorderPainted(false);
        remoteOn.setContentAreaFilled(false);
        // A zero margin with no border and no content fill leaves only the icon and text, so the
        // custom images stand in for the standard radio look.
        remoteOn.setMargin(new Insets(0, 0, 0, 0));
        group.add(remoteOn);
        box.add(remoteOn);
        box.add(Box.createRigidArea(HGAP20));

        remoteOff = new JRadioButton("Off", new ImageIcon("images/rb.gif",
            description));
        remoteOff.setPressedIcon(new ImageIcon("images/rbp.gif",
            description));
        remoteOff.setRolloverIcon(new ImageIcon("images/rbr.gif",
            description));
        remoteOff.setRolloverSelectedIcon(new ImageIcon("images/rbrs.gif",
            description));
        remoteOff.setSelectedIcon(new ImageIcon("images/rbs.gif",
            description));
        remoteOff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remoteShutdownAllowed = false;
            }
        });
        remoteOff.setFocusPainted(true);
        remoteOff.setBorderPainted(false);
        remoteOff.setContentAreaFilled(false);
        remoteOff.setMargin(new Insets(0, 0, 0, 0));
        group.add(remoteOff);
        box.add(remoteOff);
        return temp;
    }

    /**
     * Same construction as the remote-shutdown row, bound to the log flag.
     */
    private JPanel createLogPanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0, 2));
        logLabel = new JLabel(logText);
        logLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        logLabel.setToolTipText(logTooltip);
        temp.add(logLabel);
        ButtonGroup group = new ButtonGroup();
        Box box = Box.createHorizontalBox();
        temp.add(box);

        String description = "On/Off Button Images";
        logOn = new JRadioButton("On", new ImageIcon("images/rb.gif",
            description));
        logOn.setPressedIcon(new ImageIcon("images/rbp.gif",
            description));
        logOn.setRolloverIcon(new ImageIcon("images/rbr.gif",
            description));
        logOn.setRolloverSelectedIcon(new ImageIcon("images/rbrs.gif",
            description));
        logOn.setSelectedIcon(new ImageIcon("images/rbs.gif",
            description));
        logOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                log = true;
            }
        });
        logOn.setFocusPainted(true);
        logOn.setBorderPainted(false);
        logOn.setContentAreaFilled(false);
        logOn.setMargin(new Insets(0, 0, 0, 0));
        group.add(logOn);
        box.add(logOn);
        box.add(Box.createRigidArea(HGAP20));

        logOff = new JRadioButton("Off", new ImageIcon("images/rb.gif",
            description));
        logOff.setPressedIcon(new ImageIcon("images/rbp.gif",
            description));
        logOff.setRolloverIcon(new ImageIcon("images/rbr.gif",
            description));
        logOff.setRolloverSelectedIcon(new ImageIcon("images/rbrs.gif",
            description));
        logOff.setSelectedIcon(new ImageIcon("images/rbs.gif",
            description));
        logOff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                log = false;
            }
        });
        logOff.setFocusPainted(true);
        logOff.setBorderPainted(false);
        logOff.setContentAreaFilled(false);
        logOff.setMargin(new Insets(0, 0, 0, 0));
        group.add(logOff);
        box.add(logOff);
        return temp;
    }

    /**
     * Same construction as the remote-shutdown row, bound to forcePassword.
     */
    private JPanel createForcePanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0, 2));
        forceLabel = new JLabel(forceText);
        forceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        forceLabel.setToolTipText(forceTooltip);
        temp.add(forceLabel);
        ButtonGroup group = new ButtonGroup();
        Box box = Box.createHorizontalBox();
        temp.add(box);

        String description = "On/Off Button Images";
        forceOn = new JRadioButton("On", new ImageIcon("images/rb.gif",
            description));
        forceOn.setPressedIcon(new ImageIcon("images/rbp.gif",
            description));
        forceOn.setRolloverIcon(new ImageIcon("images/rbr.gif",
            description));
        forceOn.setRolloverSelectedIcon(new ImageIcon("images/rbrs.gif",
            description));
        forceOn.setSelectedIcon(new ImageIcon("images/rbs.gif",
            description));
        forceOn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                forcePassword = true;
            }
        });
        forceOn.setFocusPainted(true);
        forceOn.setBorderPainted(false);
        forceOn.setContentAreaFilled(false);
        forceOn.setMargin(new Insets(0, 0, 0, 0));
        group.add(forceOn);
        box.add(forceOn);
        box.add(Box.createRigidArea(HGAP20));

        forceOff = new JRadioButton("Off", new ImageIcon("images/rb.gif",
            description));
        forceOff.setPressedIcon(new ImageIcon("images/rbp.gif",
            description));
        forceOff.setRolloverIcon(new ImageIcon("images/rbr.gif",
            description));
        forceOff.setRolloverSelectedIcon(new ImageIcon("images/rbrs.gif",
            description));
        forceOff.setSelectedIcon(new ImageIcon("images/rbs.gif",
            description));
        forceOff.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                forcePassword = false;
            }
        });
        forceOff.setFocusPainted(true);
        forceOff.setBorderPainted(false);
        forceOff.setContentAreaFilled(false);
        forceOff.setMargin(new Insets(0, 0, 0, 0));
        group.add(forceOff);
        box.add(forceOff);
        return temp;
    }

    /**
     * Label plus numeric field; the 200x20 maximum size keeps BoxLayout from stretching the field,
     * and the trailing glue pushes it to the left of its cell.
     */
    private JPanel createExpirePanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        expireLabel = new JLabel(expireText);
        expireLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        expireLabel.setToolTipText(expireTooltip);
        temp.add(expireLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        expireField = new NumericField(5);
        expireField.setMaximumSize(new Dimension(200, 20));
        box.add(expireField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }

     /**
      * Same layout as the expiry row, for the server port.
      */
     private JPanel createServerPortPanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        serverPortLabel = new JLabel(serverPortText);
        serverPortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        serverPortLabel.setToolTipText(serverPortTooltip);
        temp.add(serverPortLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        serverPortField = new NumericField(5);
        serverPortField.setMaximumSize(new Dimension(200, 20));
        box.add(serverPortField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }


    /**
     * Same layout as the expiry row, for the administrative port.
     */
    private JPanel createAdminPortPanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        adminPortLabel = new JLabel(adminPortText);
        adminPortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        adminPortLabel.setToolTipText(adminPortTooltip);
        temp.add(adminPortLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        adminPortField = new NumericField(5);
        adminPortField.setMaximumSize(new Dimension(200, 20));
        box.add(adminPortField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }

    /**
     * Same layout as the expiry row, for the license port.
     */
    private JPanel createLicensePortPanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        licensePortLabel = new JLabel(licensePortText);
        licensePortLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        licensePortLabel.setToolTipText(licensePortTooltip);
        temp.add(licensePortLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        licensePortField = new NumericField(5);
        licensePortField.setMaximumSize(new Dimension(200, 20));
        box.add(licensePortField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }


    /**
     * Uses a plain JTextField sized for 8 columns, since the login name is free text.
     */
    private JPanel createLoginNamePanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        loginNameLabel = new JLabel(loginNameText);
        loginNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        loginNameLabel.setToolTipText(loginNameTooltip);
        temp.add(loginNameLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        loginNameField = new JTextField(8);
        loginNameField.setMaximumSize(new Dimension(200, 20));
        box.add(loginNameField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }

   /**
    * Same layout as the login row, for the displayed server name.
    */
   private JPanel createServerNamePanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        serverNameLabel = new JLabel(serverNameText);
        serverNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        serverNameLabel.setToolTipText(serverNameTooltip);
        temp.add(serverNameLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        serverNameField = new JTextField(8);
        serverNameField.setMaximumSize(new Dimension(200, 20));
        box.add(serverNameField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }

    /**
     * Same layout as the login row, for the displayed server address.
     */
    private JPanel createServerAddrPanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        serverAddrLabel = new JLabel(serverAddrText);
        serverAddrLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        serverAddrLabel.setToolTipText(serverAddrTooltip);
        temp.add(serverAddrLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        serverAddrField = new JTextField(8);
        serverAddrField.setMaximumSize(new Dimension(200, 20));
        box.add(serverAddrField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }

   /**
    * Same layout as the expiry row, for the idle timeout.
    */
   private JPanel createIdlePanel() {
        JPanel temp = new JPanel();
        temp.setLayout(new GridLayout(0,2));
        idleLabel = new JLabel(idleText);
        idleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        idleLabel.setToolTipText(idleTooltip);
        temp.add(idleLabel);
        Box box = Box.createHorizontalBox();
        temp.add(box);
        idleField = new NumericField(5);
        idleField.setMaximumSize(new Dimension(200, 20));
        box.add(idleField);
        box.add(Box.createHorizontalGlue());

        return temp;
    }

    /**
     * Password, Save and Cancel buttons with Alt+P, Alt+S and Alt+C mnemonics. Password changes
     * only the in-memory field, which reaches the result only if Save is pressed afterwards.
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        passwordButton = new JButton("Password");
        passwordButton.setToolTipText("Add/Change Administrative Password");
        passwordButton.setMnemonic(KeyEvent.VK_P);
        passwordButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeServerPassword();
            }
        });
        buttonPanel.add(passwordButton);

        saveButton = new JButton("Save");
        saveButton.setToolTipText("Save modified server properties");
        saveButton.setMnemonic(KeyEvent.VK_S);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // saveServerConfig must run before dispose so that newProperties is set when the
                // blocked constructor returns.
                saveServerConfig();
                setVisible(false);
                dispose();
            }
        });
        buttonPanel.add(saveButton);
        cancelButton = new JButton("Cancel");
        cancelButton.setToolTipText("Exit - discarding unsaved changes");
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    /**
     * Two side-by-side columns: names on the left, ports on the right. In each Y_AXIS column a
     * horizontal strut of width margin sets a minimum width, so both columns share the same width
     * and their rows line up.
     */
    private JPanel createTopPanel(int margin) {
        JPanel temp = new JPanel();
        temp.setLayout(new BoxLayout(temp, BoxLayout.X_AXIS));

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        leftPanel.add(loginNamePanel);
        leftPanel.add(serverNamePanel);
        leftPanel.add(serverAddrPanel);
        Component rigid = Box.createHorizontalStrut(margin);
        leftPanel.add(rigid);

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.add(serverPortPanel);
        rightPanel.add(adminPortPanel);
        rightPanel.add(licensePortPanel);
        rigid = Box.createHorizontalStrut(margin);
        rightPanel.add(rigid);

        temp.add(leftPanel);
        temp.add(rightPanel);
        return temp;
    }

    /**
     * Same two-column scheme for the toggle rows on the left and the expiry and idle rows on the
     * right.
     */
    private JPanel createBottomPanel(int margin) {
        JPanel temp = new JPanel();
        temp.setLayout(new BoxLayout(temp, BoxLayout.X_AXIS));

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));
        leftPanel.add(forcePanel);
        leftPanel.add(logPanel);
        leftPanel.add(remotePanel);
        Component rigid = Box.createHorizontalStrut(margin);
        leftPanel.add(rigid);

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.add(expirePanel);
        rightPanel.add(idlePanel);
        rigid = Box.createHorizontalStrut(margin);
        rightPanel.add(rigid);
        temp.add(leftPanel);
        temp.add(rightPanel);
        return temp;
    }

    /**
     * Attaches the close handler, builds the rows, then sizes both columns to the widest row. The
     * button panel spans both columns below them, so half its width is the per-column need.
     */
    private void initComponents() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog(e);
            }
        });
        JPanel mainPanel = new JPanel();
        // helper to compute largest horizontal element (want to keep all paired elements properly aligned)
        int largest = createBasePanels();
        JPanel buttonPanel = createButtonPanel();
        Dimension dim = buttonPanel.getPreferredSize();
        // For example, a 300-pixel button panel needs 150 per column, which replaces largest only
        // when every row is narrower than that.
        if (dim.width/2 > largest) {
            largest = dim.width/2;
        }
        JPanel topPanel = createTopPanel(largest);
        JPanel bottomPanel = createBottomPanel(largest);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.add(topPanel);
        mainPanel.add(bottomPanel);
        mainPanel.add(buttonPanel);
        getContentPane().add(mainPanel);
    }

    // change administrative password
    public void changeServerPassword() {
        // Picks a change or set title depending on whether a password already exists, and replaces
        // adminPassword only when isNewPassword reports true; it does not write the properties
        // itself.
        ChangePassword cp;
        if (adminPassword != null) {
            cp = new ChangePassword(null, true, "Change Administrative Password", adminPassword, null);
        } else {
            cp = new ChangePassword(null, true, "Set Administrative Password", null, null);
        }
        if (cp.isNewPassword()) {
            adminPassword = cp.getNewPassword();
        }
    }

    /**
     * Converts each UTF-16 char of the password to its int code and encrypts the array with a
     * Sapphire cipher built from a fixed key string; a null password throws NullPointerException.
     */
    public int[] encodePassword(String password) {
        Sapphire encoder = new Sapphire("SAPPHIRE_KEY_PLACEHOLDER");
        int[] temp = new int[password.length()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = password.charAt(i);
        }
        int[] ptext = encoder.encryptIntArray(temp);
        return ptext;
    }

    //length is length of array
    public static String decodePassword(int[] ptext, int length) {
        // length must not exceed ptext.length, since the copy loop below indexes ptext up to
        // length - 1 outside the try block. Returns null for length 0.
        boolean encodedFlag = false;
        if (length == 0) {
            return null;
        }
        // Arrays shorter than three cannot hold the prefix, so their ints are cast straight to
        // chars; this uses ptext.length, not length.
        if (length < 3) {
            char[] ctext = new char[ptext.length];
            for (int i = 0; i < ptext.length; i++) {
                ctext[i] = (char)ptext[i];
            }
            return new String(ctext);
        }
        // look for the encoded-password prefix
        if (ptext[0] == 224 && ptext[1] == 238 && ptext[2] == 227) {
            // Only arrays starting with this exact three-value prefix are treated as encrypted;
            // any other array is returned as plain characters.
            encodedFlag = true;
        }
        if (!encodedFlag) {
            char[] ctext = new char[ptext.length];
            for (int i = 0; i < ptext.length; i++) {
                ctext[i] = (char)ptext[i];
            }
            return new String(ctext);
        }
        // strip off the prefix
        int[] strippedPtext = new int[length - 3];
        // Decrypts with the same fixed key that encodePassword uses.
        Sapphire decoder = new Sapphire("SAPPHIRE_KEY_PLACEHOLDER");
        int i = 3;
        int j = 0;
        // Copies everything after the prefix, e.g. length 5 copies ptext[3] and ptext[4] into a
        // two-element array.
        while (i < length) {
            strippedPtext[j] = ptext[i];
            i++;
            j++;
        }
        // A null result or any RuntimeException from decryption yields null rather than a partial
        // string.
        try {
            int[] ctext = decoder.decryptIntArray(strippedPtext);
            if (ctext == null) {
                return null;
            }
            char[] realctext = new char[ctext.length];
            for (i = 0; i < ctext.length; i++) {
                realctext[i] = (char)ctext[i];
            }
            return new String(realctext);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
