package com.zalmerel.giserver;

import com.zalmerel.fpserver.Encryption.Sapphire;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * a basic message format for our applications. On the wire this consists of a clientId, a messageId, the message
 * version, the text length, the length per string, the flags, the length of the message body in bytes and a checksum,
 * followed by a short[] as the message body and then the message text. The field order is fixed.
 */
class AdminMessage
{
    /**
     * The fields are declared in the order they are written on the wire, and send and receive read
     * and write them in that order.
     */
    private short clientId;
    private short msgId;
    private short msgVersion;
    private short txtLength;
    private short lengthPerString;
    private short flags;
    private int msgLength;
    private int checkSum;
    private short[] msgBody;
    private Date date;
    private String msgText;
    /**
     * Only send and receive use this key. While it is null the text goes over the wire as plain
     * bytes.
     */
    private String key = null;
    /**
     * This holds 40 spaces. addString pads with at most this many characters per pass.
     */
    private static String blanks = "                                        ";
    /**
     * This is static, so every new AdminMessage(int) changes the debug level for all instances.
     * Only receiveUnbuffered reads it.
     */
    private static int debug = 0;

    /**
     * The body stays null until receive or setContents runs. sendUnBuffered and bodyToString read
     * msgBody.length, so one of those must run first.
     */
    public AdminMessage(int level)
    {
        debug = level;
        clientId = 0;
        msgId = 0;
        msgVersion = 0;
        date = new Date();
        checkSum = 0;
        msgLength = 0;
        txtLength = 0;
        lengthPerString = 0;
        flags = 0;
        msgBody = null;
        msgText = null;
    }

    /**
     * contents must be non-null. Its shorts are copied, so later changes to the caller's array do
     * not change the message. msgLength counts bytes, two per short: 5 shorts give 10.
     */
    public AdminMessage(short clientId, short msgId, short[] contents)
    {
        this.clientId = clientId;
        this.msgId = msgId;
        msgLength = contents.length * 2;
        checkSum = computeCheckSum(contents);
        msgBody = new short[contents.length];
        for (int i = 0; i < msgBody.length; i++)
        {
            msgBody[i] = contents[i];
        }
        date = new Date();
        msgText = null;
        txtLength = 0;
    }

    /**
     * message must be non-null. lengthPerString takes the whole text length, so later addString
     * calls pad or cut to that width. txtLength counts chars here, and send recomputes it from the
     * bytes.
     */
    public AdminMessage(short clientId, short msgId, short[] contents, String message)
    {
        this.clientId = clientId;
        this.msgId = msgId;
        msgLength = contents.length * 2;
        checkSum = computeCheckSum(contents);
        msgBody = new short[contents.length];
        for (int i = 0; i < msgBody.length; i++)
        {
            msgBody[i] = contents[i];
        }
        date = new Date();
        msgText = message;
        txtLength = (short) message.length();
        if (lengthPerString == 0)
        {
            lengthPerString = (short) message.length();
        }
        flags = 0;
    }

    /**
     * The given lengthPerString sets the width that later addString calls pad or truncate to.
     */
    public AdminMessage(short clientId, short msgId, short[] contents, String message, short lengthPerString)
    {
        this.clientId = clientId;
        this.msgId = msgId;
        msgLength = contents.length * 2;
        checkSum = computeCheckSum(contents);
        msgBody = new short[contents.length];
        for (int i = 0; i < msgBody.length; i++)
        {
            msgBody[i] = contents[i];
        }
        date = new Date();
        msgText = message;
        txtLength = (short) message.length();
        this.lengthPerString = lengthPerString;
        flags = 0;
    }

    /**
     * The body array is copied, but the Date and text are the same objects as in source. The key
     * is not copied, so the copy sends its text unencrypted until setKey is called.
     */
    public AdminMessage(AdminMessage source)
    {
        this.clientId = source.clientId;
        this.msgId = source.msgId;
        this.msgVersion = source.msgVersion;
        this.msgLength = source.msgLength;
        this.checkSum = source.checkSum;
        this.msgBody = source.msgBody == null ? null : new short[source.msgBody.length];
        for (int i = 0; msgBody != null && i < msgBody.length; i++)
        {
            msgBody[i] = source.msgBody[i];
        }
        date = source.date;
        msgText = source.msgText;
        this.txtLength = source.txtLength;
        this.lengthPerString = source.lengthPerString;
        this.flags = source.flags;
    }

    /**
     * Placeholder checksum for the given body; always returns 0.
     */
    private int computeCheckSum(short[] body)
    {
        int sum = 0;

        return sum;
    }

    /**
     * Sets the key used to encrypt and decrypt the message text in send and
     * receive. A null key turns encryption off.
     */
    public void setKey(String skey)
    {
        key = skey;
    }

    public String getKey()
    {
        return key;
    }

    public short getClientId()
    {
        return clientId;
    }

    public Date getDate()
    {
        return date;
    }

    public short getMsgId()
    {
        return msgId;
    }

    /**
     * @return An array of the shorts that represent this message body
     */
    public short[] getContents()
    {
        return msgBody;
    }

    public int getMsgLength()
    {
        return msgLength;
    }

    public short getTxtLength()
    {
        return txtLength;
    }

    public short getLengthPerString()
    {
        return lengthPerString;
    }

    public short getFlags()
    {
        return flags;
    }

    /**
     * Get the String text contained in this message.
     */
    public String getText()
    {
        return msgText;
    }

    /**
     * Takes a 2-byte short and converts it to a hex string of its two bytes.
     * So 00b1 → [0] [b1]. Each byte is shown with at most two hex digits;
     * the digits are not zero-padded.
     *
     * @param s A 2 byte short to convert
     * @return a string form of an hex
     */
    static String shortToHex(short s)
    {
        byte b1 = (byte) (s >> 8);
        byte b2 = (byte) s;
        String t1 = java.lang.Integer.toHexString(b1);
        String t2 = java.lang.Integer.toHexString(b2);
        int len1 = t1.length();
        int len2 = t2.length();

        // Integer.toHexString sign-extends a negative byte: (byte) 0xb1 gives "ffffffb1". Only the
        // last two digits are kept.
        if (len1 > 2 )
        {
            t1 = t1.substring(len1 - 2);
        }
        if (len2 > 2)
        {
            t2 = t2.substring(len2 - 2);
        }
        String r = "[" + t1 + "] [" + t2 + "]";

        return r;
    }

    /**
     * Converts an integer to the hex strings of its two shorts, separated
     * by a space.
     *
     * @param  iNumber an integer which should split into two shorts
     * @return a string form of an hex
     */
    static String intToHex(int iNumber)
    {
        // The high short comes first: 0x12345678 gives "[12] [34] [56] [78]".
        short s1 = (short) (iNumber >> 16);
        short s2 = (short) (iNumber);
        String t = shortToHex(s1) + " " + shortToHex(s2);

        return t;
    }

    /**
     * Receive a message from the given input stream.
     */
    public void receive(BufferedInputStream buffStream) throws java.io.IOException
    {
        // The fields are read big-endian in the order send writes them. readShort and readByte
        // throw EOFException if the stream ends part way through a message.
        DataInputStream input = new DataInputStream(buffStream);
        Sapphire e;
        byte[] buffer;

        clientId = input.readShort();
        msgId = input.readShort();
        msgVersion = input.readShort();
        txtLength = input.readShort();
        lengthPerString = input.readShort();
        flags = input.readShort();
        msgLength = input.readInt();
        checkSum = input.readInt();
        // msgLength counts bytes, so 10 gives 5 shorts. A negative length makes the array
        // allocation throw.
        msgBody = new short[msgLength / 2];
        for (int i = 0; i < msgBody.length; i++)
        {
            msgBody[i] = input.readShort();
        }
        msgText = null;
        // txtLength is the byte count that send wrote, not a char count.
        if (txtLength != 0)
        {
            buffer = new byte[txtLength];
            for (int j = 0; j < txtLength; j++)
            {
                buffer[j] = input.readByte();
            }
            // This decodes with the platform default charset, the same one getBytes uses in send,
            // so both ends must share it.
            msgText = new String(buffer);
            // decrypt msgText
            if (key != null)
            {
                e = new Sapphire(key);
                msgText = e.decryptString(msgText);
            }
        }
    }

    /**
     * Send this message to the given output stream.
     */
    public void send(OutputStream outStream) throws java.io.IOException
    {
        DataOutputStream output;
        Sapphire e;
        byte[] buffer = null;

        // txtLength is recomputed from the bytes actually written, because encryption or multibyte
        // chars can change the length. Past 32767 bytes the cast to short wraps negative.
        if (msgText != null)
        {
            // encrypt msgText; the header gives its length in bytes
            if (key != null)
            {
                e = new Sapphire(key);
                buffer = e.encryptString(msgText).getBytes();
            }
            else
            {
                buffer = msgText.getBytes();
            }
            txtLength = (short) buffer.length;
        }
        output = new DataOutputStream(outStream);
        output.writeShort(clientId);
        output.writeShort(msgId);
        output.writeShort(msgVersion);
        output.writeShort(txtLength);
        output.writeShort(lengthPerString);
        output.writeShort(flags);
        // A null body is sent as length 0 with no shorts. The length written comes from the array,
        // not from msgLength.
        if (msgBody == null)
        {
            output.writeInt(0);
        }
        else
        {
            output.writeInt(msgBody.length * 2);
        }
        output.writeInt(checkSum);
        if (msgBody != null)
        {
            for (int i = 0; i < msgBody.length; i++)
            {
                output.writeShort(msgBody[i]);
            }
        }
        if (buffer != null)
        {
            for (int j = 0; j < buffer.length; j++)
            {
                output.writeByte(buffer[j]);
            }
        }
        // The flush pushes the message out of any buffering in outStream.
        output.flush();
    }

    /**
     * Unbuffered version of the receive method
     */
    public void receiveUnbuffered(InputStream inStream) throws IOException
    {
        // This uses the same layout as receive but never decrypts, even when a key is set. The
        // header fields are printed when debug > 1, and the body values when debug > 2.
        if (debug > 1)
        {
            System.out.println("Entering the receive method.");
        }
        DataInputStream input = new DataInputStream(inStream);

        if (debug > 1)
        {
            System.out.println("Created the DataInputStream");
        }
        clientId = input.readShort();
        if (debug > 1)
        {
            System.out.println("ClientId is " + clientId);
        }
        msgId = input.readShort();
        if (debug > 1)
        {
            System.out.println("Message Type is " + msgId);
        }
        msgVersion = input.readShort();
        if (debug > 1)
        {
            System.out.println("Message Version is " + msgVersion);
        }
        txtLength = input.readShort();
        if (debug > 1)
        {
            System.out.println("Text Length is " + txtLength);
        }
        lengthPerString = input.readShort();
        if (debug > 1)
        {
            System.out.println("Length per string is " + lengthPerString);
        }
        flags = input.readShort();
        if (debug > 1)
        {
            System.out.println("Flags = " + flags);
        }
        msgLength = input.readInt();
        if (debug > 1)
        {
            System.out.println("Message  Body length in bytes is " + msgLength);
        }
        checkSum = input.readInt();
        if (debug > 1)
        {
            System.out.println("checkSum is " + checkSum);
        }
        msgBody = new short[msgLength / 2];
        for (int i = 0; i < msgBody.length; i++)
        {
            msgBody[i] = input.readShort();
            if(debug>2) System.out.print(msgBody[i]+ " ");
        }
        msgText = null;
        if (txtLength != 0)
        {
            byte[] buffer = new byte[txtLength];
            for (int j = 0; j < txtLength; j++)
            {
                buffer[j] = input.readByte();
            }
            msgText = new String(buffer);
        }
    }

    /**
     * This never encrypts, even when a key is set. msgBody must be non-null.
     */
    public void sendUnBuffered(OutputStream outStream) throws java.io.IOException
    {
        DataOutputStream output;
        byte[] buffer = null;
        if (msgText != null)
        {
            // the header gives the text length in bytes
            buffer = msgText.getBytes();
            txtLength = (short) buffer.length;
        }
        output = new DataOutputStream(outStream);
        output.writeShort(clientId);
        output.writeShort(msgId);
        output.writeShort(msgVersion);
        output.writeShort(txtLength);
        output.writeShort(lengthPerString);
        output.writeShort(flags);
        output.writeInt(msgBody.length * 2);
        output.writeInt(checkSum);
        for (int i = 0; i < msgBody.length; i++)
        {
            output.writeShort(msgBody[i]);
        }
        if (buffer != null)
        {
            for (int j = 0; j < buffer.length; j++)
            {
                output.writeByte(buffer[j]);
            }
        }
        output.flush();
    }

    /**
     * Set the client id for this message.
     */
    public void setClientId(short cid)
    {
        clientId = cid;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    /**
     * Set the message ID code for this message type.
     */
    public void setMsgId(short mid)
    {
        msgId = mid;
    }

    /**
     * Set the message body for this message.
     */
    public void setContents(short contents[])
    {
        msgBody = new short[contents.length];
        for (int i = 0; i < msgBody.length; i++)
        {
            msgBody[i] = contents[i];
        }
        msgLength = msgBody.length * 2;
    }

    /**
     * Set the message text body for this message
     */
    public void setText(String text)
    {
        txtLength = (short) text.length();
        msgText = text;
    }

    /**
     * Sets the length that strings added with addString should be. Note: if
     * such text is shorter than the value given here, spaces are placed on the
     * end. If it is longer than the value given here it is truncated.
     *
     * @param  length length to set the string to
     */
    public void setLengthPerString(short length)
    {
        lengthPerString = length;
    }

    public void setFlags(short flags)
    {
        this.flags = flags;
    }

    /**
     * Adds a string to the message text, padded with spaces or truncated to
     * the length per string. If no length per string is set yet, the length
     * of the given string is used.
     *
     * @param  str a string to add to the end of the body of the message (really
     *         this is adding to the msgText data field.
     */
    public void addString(String str)
    {
        if (str == null)
        {
            return;
        }
        int len = str.length();

        if (lengthPerString == 0)
        {
            lengthPerString = (short) len;
        }
        else if (len < lengthPerString)
        {
            // The padding goes on in chunks of at most 40. For width 100 and length 10 that is 40,
            // 40, then 10.
            while (len < lengthPerString)
            {
                int amount = lengthPerString - len;

                if (amount >= 40)
                {
                    str = str.concat(blanks);
                }
                else
                {
                    str = str.concat(blanks.substring(0, amount));
                }
                len = str.length();
            }
        }
        else if (len > lengthPerString)
        {
            str = str.substring(0, lengthPerString);
        }
        if (msgText == null)
        {
            msgText = str;
        }
        else
        {
            msgText = msgText.concat(str);
        }
        // This is the char count of all the text added so far. send recomputes it as bytes.
        txtLength = (short) msgText.length();
    }

    public String rawMessage()
    {
        return ("TODO: raw message");
    }

    /**
     * Get a text representation of the header for writing to a text window.
     */
    public String headerToString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("Client Id: ");
        sb.append(clientId);
        sb.append(" Message Id: ");
        sb.append(msgId);
        sb.append(" Message verison: ");
        sb.append(msgVersion);
        sb.append(" Text length: ");
        sb.append(txtLength);
        sb.append(" LengthPerString: ");
        sb.append(lengthPerString);
        sb.append(" Flags: ");
        sb.append(flags);
        sb.append(" MessageLength: ");
        sb.append(msgLength);
        sb.append(" Checksum: ");
        sb.append(checkSum);

        return (sb.toString());
    }

    /**
     * Get a text representation of the message body ONLY for output on a text
     * screen.
     */
    public String bodyToString()
    {
        // msgBody must be non-null.
        StringBuffer sb = new StringBuffer();

        sb.append(" Message Body: ");
        for (int i = 0; i < msgBody.length; i++)
        {
            sb.append(msgBody[i]);
            sb.append(" ");
        }

        return (sb.toString());
    }

    /**
     * Get <b>all</b> of the message text, or null if the message has no text.
     */
    public String textToString()
    {
        return msgText;
    }
}
