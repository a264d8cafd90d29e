package com.zalmerel.giserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Reads key=value configuration text. A "password" line may hold an encoded value in the form
 * writeProperties writes.
 */
public class Config
{
    /**
     * Parses key=value lines from the given string into a Properties object.
     *
     * @param sBuff the configuration text
     * @param iProperties defaults for the result, may be null
     * @return the parsed properties
     * @throws IOException if reading fails
     */
    public static Properties readConfigStringIntoProperties(String sBuff, Properties iProperties)
            throws IOException
    {
        String line;
        int b;
        StringBuffer sb = new StringBuffer();
        boolean inLoop = true;
        boolean inPassword = false;
        // This holds the raw password values, including the three marker bytes and the length
        // byte. A password line longer than 128 values throws ArrayIndexOutOfBoundsException.
        int[] password = new int[128];
        int i = 0;
        Properties defaults;

        int EncodedPasswordLength = 0;

        if (iProperties != null)
        {
            defaults = new Properties(iProperties);
        }
        else
        {
            defaults = new Properties(); // just create one
        }

        StringReader s = new StringReader(sBuff);

        while (inLoop)
        {
            try
            {
                int c = s.read();

                // The end of input is treated as LF, so a last line without a newline is still
                // stored.
                if (c == -1)
                { // end of the string, which ends the last line too
                    inLoop = false;
                    c = 10;
                }
                // Narrowing to byte keeps only the low 8 bits of each char. Values above 127
                // become negative and are masked back with & 0xff where they are stored.
                b = (byte) c;
            }
            catch (EOFException inner)
            { // it is valid to hit the eof here, which ends the last line too
                inLoop = false;
                b = 10;
            }

            if (!inPassword)
            {
                /* we only do these checks if we are not inside a password
                            * line.
                                         */
                if (b == '\\')
                { // turns out to be more portable to use '/' than '\'.
                    b = '/';
                }
                // CR is dropped so that CRLF text parses the same as LF text.
                if (b == 13)
                { //CR
                    continue;
                }

                // "password" in any case, with surrounding spaces, switches to password mode. The
                // '=' is not stored. sb still holds the key, so the line is non-empty when it
                // ends.
                if ((b == '=') && (sb.toString().trim().equalsIgnoreCase("password")))
                {
                    inPassword = true;
                    continue;
                }
            }
            else
            {
                /*
                     * We are inside the password line.  So we are
                     * always going to be grabbing any character that is
                     * not: '\n'.  But if have encoded the password
                     * using a Sapphire like interator, that if
                     * initialized to mark should we should then
                     * grab that many bytes for the password.  However
                     * if we have set the password to that initialized
                     * encryption token seed, then we just continue on
                     * grabbing, but we know that the password line
                     * will end when the iterator gets to the end of
                     * the initial passord + the mark.
                                     */

                if ((EncodedPasswordLength == 0) && (i == 3)
                        && (password[0] == 224)
                        && (password[1] == 238)
                        && (password[2] == 228))
                {
                    // found our token, and this byte is the length of the password:
                    // it and the password are taken, even where they look like CR or LF
                    EncodedPasswordLength = (b & 0xff) + 1;
                }
            }
            // A CR inside a plain or finished password is dropped. While bytes are still being
            // counted, it is stored as data.
            if ((EncodedPasswordLength == 0)
                    && (b == 13))
            {
                continue; //CR
            }
            if ((b == 10) && (EncodedPasswordLength <= 0))
            { // LF
                line = sb.toString();
                sb = new StringBuffer(); // reset it here
                if ((line.length() < 1)
                        || (line.charAt(0) == '#'))
                {
                    continue;
                }

                if (inPassword)
                {
                    // decode password here..
                    String passw = Password.decodePassword(password, i);

                    if (passw != null)
                    {
                        defaults.setProperty("password", passw);
                    }
                    i = 0;
                    inPassword = false;
                    continue;
                }

                if (line.trim().startsWith("if:"))
                {
                    if (iProperties != null)
                    {
                        // conditional entries are not evaluated; the line is read as a normal entry
                    }
                }

                // The line is split at the first '=', so values may contain '='. Key and value are
                // trimmed. A line without '=' is reported and skipped.
                int eqpos = line.indexOf('=');

                if (eqpos == -1)
                {
                    System.out.println("Invalid entry "
                            + line
                            + ".\nFormat is key=value.\n");
                    continue;
                }
                defaults.setProperty(line.substring(0, eqpos).trim(), line.substring(eqpos + 1).trim());
            }
            else
            {
                if (inPassword)
                {
                    // Values are stored unsigned, from 0 to 255.
                    password[i] = b & 0xff;
                    i++;
                    if (EncodedPasswordLength > 0)
                    {
                        EncodedPasswordLength--;
                    }
                }
                else
                {
                    // Each byte becomes one char, so a multibyte UTF-8 character in a file becomes
                    // several chars.
                    sb.append((char) (b & 0xff)); // just append the char to our buffer
                }
            }
        }
        s.close();

        return (defaults);
    }

    /**
     * Reads the given file into an FPProperties object, tracking the length
     * of the longest key=value entry.
     *
     * @param fFile the configuration file
     * @param iProperties defaults for the result, may be null
     * @return the parsed properties with the file name and longest entry length
     * @throws FileNotFoundException if the file does not exist
     * @throws IOException if reading fails
     */
    public static FPProperties readConfigFileIntoFPProperties(File fFile, Properties iProperties)
            throws FileNotFoundException, IOException
    {
        String line;
        int b;
        StringBuffer sb = new StringBuffer();
        boolean inLoop = true;
        boolean inPassword = false;
        int[] password = new int[128];
        int i = 0;
        Properties defaults;
        short longestEntry = 0;
        int currentLongestEntry = 0;
        int EncodedPasswordLength = 0;

        if (iProperties != null)
        {
            defaults = new Properties(iProperties);
        }
        else
        {
            defaults = new Properties(); // just create one
        }
        FileInputStream f2 = new FileInputStream(fFile);
        DataInputStream s2 = new DataInputStream(f2);

        while (inLoop)
        {
            try
            {
                // The end of the file is signalled by EOFException rather than -1, so a 0xFF byte
                // (-1 as a byte) is read as data.
                b = s2.readByte();
            }
            catch (EOFException inner)
            { // it is valid to hit the eof here, which ends the last line too
                inLoop = false;
                b = 10;
            }

            if (!inPassword)
            {
                /* we only do these checks if we are not inside a password
                            * line.
                            */
                if (b == '\\')
                { // turns out to be more portable to use '/' than '\'.
                    b = '/';
                }
                if (b == 13)
                { //CR
                    continue;
                }

                if ((b == '=') && (sb.toString().trim().equalsIgnoreCase("password")))
                {
                    inPassword = true;
                    continue;
                }
            }
            else
            {
                /*
                                 * We are inside the password line.  So we are
                                 * always going to be grabbing any character that is
                                 * not: '\n'.  But if have encoded the password
                                 * using a Sapphire like interator, that if
                                 * initialized to mark should we should then
                                 * grab that many bytes for the password.  However
                                 * if we have set the password to that initialized
                                 * encryption token seed, then we just continue on
                                 * grabbing, but we know that the password line
                                 * will end when the iterator gets to the end of
                                 * the initial passord + the mark.
                                 */

                if ((EncodedPasswordLength == 0) && (i == 3)
                        && (password[0] == 224)
                        && (password[1] == 238)
                        && (password[2] == 228))
                {
                    // found our token, and this byte is the length of the password:
                    // it and the password are taken, even where they look like CR or LF
                    EncodedPasswordLength = (b & 0xff) + 1;
                }
            }
            if ((EncodedPasswordLength == 0)
                    && (b == 13))
            {
                continue; //CR
            }
            if ((b == 10) && (EncodedPasswordLength <= 0))
            { // LF
                line = sb.toString();
                sb = new StringBuffer(); // reset it here
                if ((line.length() < 1)
                        || (line.charAt(0) == '#'))
                {
                    continue;
                }

                if (inPassword)
                {
                    // decode password here..
                    String passw = Password.decodePassword(password, i);

                    if (passw != null)
                    {
                        defaults.setProperty("password", passw);
                        // The 9 is the length of "password=". A 6-char password gives 15.
                        currentLongestEntry = 9 + passw.length();
                        if (currentLongestEntry > longestEntry)
                        {
                            longestEntry = (short) currentLongestEntry;
                        }
                    }
                    i = 0;
                    inPassword = false;
                    continue;
                }

                if (line.trim().startsWith("if:"))
                {
                    if (iProperties != null)
                    {
                        // conditional entries are not evaluated; the line is read as a normal entry
                    }
                }

                int eqpos = line.indexOf('=');

                if (eqpos == -1)
                {
                    System.out.println("Invalid entry "
                            + line
                            + ".\nFormat is key=value.\n");
                    continue;
                }
                String key = line.substring(0, eqpos).trim();
                String value = line.substring(eqpos + 1).trim();

                defaults.setProperty(key, value);
                // The entry length is key, '=' and value after trimming: "host = a" gives 4 + 1 +
                // 1 = 6. Past 32767 the cast below wraps negative.
                currentLongestEntry = key.length() + value.length() + 1;
                if (currentLongestEntry > longestEntry)
                {
                    longestEntry = (short) currentLongestEntry;
                }
            }
            else
            {
                if (inPassword)
                {
                    password[i] = b & 0xff;
                    i++;
                    if (EncodedPasswordLength > 0)
                    {
                        EncodedPasswordLength--;
                    }
                }
                else
                {
                    sb.append((char) (b & 0xff)); // just append the char to our buffer
                }
            }
        }
        s2.close();

        // Only the file name is kept, not its directory. FPProperties widens longestEntry if the
        // name is longer.
        return (new FPProperties(defaults, fFile.getName(), longestEntry));
    }

    /**
     * Read the given filename and convert it to a Properties object.
     *
     * @param  fFile a file to be turned into a property list.
     * @param  iProperties defaults for the result, may be null
     * @return A Propery object made from the data in the given file.
     * @throws java.io.FileNotFoundException if the file does not exist
     * @throws java.io.IOException if reading fails
     */
    public static Properties readConfigFileIntoProperties(File fFile, Properties iProperties)
            throws FileNotFoundException, IOException
    {
        String line;
        int b;
        StringBuffer sb = new StringBuffer();
        boolean inLoop = true;
        boolean inPassword = false;
        int[] password = new int[128];
        int i = 0;
        Properties defaults;

        int EncodedPasswordLength = 0;

        if (iProperties != null)
        {
            defaults = new Properties(iProperties);
        }
        else
        {
            defaults = new Properties(); // just create one
        }
        FileInputStream f2 = new FileInputStream(fFile);
        DataInputStream s2 = new DataInputStream(f2);

        while (inLoop)
        {
            try
            {
                b = s2.readByte();
            }
            catch (EOFException inner)
            { // it is valid to hit the eof here, which ends the last line too
                inLoop = false;
                b = 10;
            }

            if (!inPassword)
            {
                /* we only do these checks if we are not inside a password
                         * line.
                                         */

                if (b == '\\')
                { // turns out to be more portable to use '/' than '\'.
                    b = '/';
                }
                if (b == 13)
                { //CR
                    continue;
                }

                if ((b == '=') && (sb.toString().trim().equalsIgnoreCase("password")))
                {
                    inPassword = true;
                    continue;
                }
            }
            else
            {
                /*
                     * We are inside the password line.  So we are
                     * always going to be grabbing any character that is
                     * not: '\n'.  But if have encoded the password
                     * using a Sapphire like interator, that if
                     * initialized to mark should we should then
                     * grab that many bytes for the password.  However
                     * if we have set the password to that initialized
                     * encryption token seed, then we just continue on
                     * grabbing, but we know that the password line
                     * will end when the iterator gets to the end of
                     * the initial passord + the mark.
                                     */

                if ((EncodedPasswordLength == 0) && (i == 3)
                        && (password[0] == 224)
                        && (password[1] == 238)
                        && (password[2] == 228))
                {
                    // found our token, and this byte is the length of the password:
                    // it and the password are taken, even where they look like CR or LF
                    EncodedPasswordLength = (b & 0xff) + 1;
                }
            }
            if ((EncodedPasswordLength == 0)
                    && (b == 13))
            {
                continue; //CR
            }
            if ((b == 10) && (EncodedPasswordLength <= 0))
            { // LF
                line = sb.toString();
                sb = new StringBuffer(); // reset it here
                if ((line.length() < 1)
                        || (line.charAt(0) == '#'))
                {
                    continue;
                }

                if (inPassword)
                {
                    // decode password here..
                    String passw = Password.decodePassword(password, i);

                    if (passw != null)
                    {
                        defaults.setProperty("password", passw);
                    }
                    i = 0;
                    inPassword = false;
                    continue;
                }

                if (line.trim().startsWith("if:"))
                {
                    if (iProperties != null)
                    {
                        // conditional entries are not evaluated; the line is read as a normal entry
                    }
                }

                int eqpos = line.indexOf('=');

                if (eqpos == -1)
                {
                    System.out.println("Invalid entry "
                            + line
                            + ".\nFormat is key=value.\n");
                    continue;
                }
                defaults.setProperty(line.substring(0, eqpos).trim(), line.substring(eqpos + 1).trim());
            }
            else
            {
                if (inPassword)
                {
                    password[i] = b & 0xff;
                    i++;
                    if (EncodedPasswordLength > 0)
                    {
                        EncodedPasswordLength--;
                    }
                }
                else
                {
                    sb.append((char) (b & 0xff)); // just append the char to our buffer
                }
            }
        }
        s2.close();

        return (defaults);

    }

    /**
     * Read the given filename and convert it to a Properties object.
     *
     * @param  fFile a file to be turned into a property list.
     * @return A Propery object made from the data in the given file.
     * @throws java.io.FileNotFoundException if the file does not exist
     * @throws java.io.IOException if reading fails
     */
    public static Properties readConfigFileIntoProperties(File fFile)
            throws FileNotFoundException, IOException
    {
        return (readConfigFileIntoProperties(fFile, null));
    }

    /**
     * Each property is written as key=value plus the platform line separator. Keys from the
     * defaults chain are written too, because propertyNames includes them. writeBytes keeps only
     * the low byte of each char.
     */
    public static void writeProperties(File fFile, Properties defaultProperties)
            throws IOException, FileNotFoundException
    {
        int i;

        DataOutputStream dos =
                new DataOutputStream(new FileOutputStream(fFile));

        String key;
        String value;
        String newline = System.getProperty("line.separator");

        Enumeration propNames = defaultProperties.propertyNames();

        while (propNames.hasMoreElements())
        {
            key = (String) propNames.nextElement();
            value = defaultProperties.getProperty(key);
            if (key.equals("password"))
            {
                // The password is written as three marker bytes, a count byte and the encoded
                // values. The reader then takes them by count, even ones that look like CR or LF.
                int[] encodedPassword = Password.encodePassword(value);

                dos.writeBytes("password=");
                // now write out the encoding sequence:
                dos.writeByte(224);
                dos.writeByte(238);
                dos.writeByte(228);
                // writeByte keeps the low 8 bits. The reader buffers 128 values including the
                // three markers and this count, so at most 124 encoded values read back.
                dos.writeByte(encodedPassword.length);
                for (i = 0; i < encodedPassword.length; i++)
                {
                    dos.writeByte(encodedPassword[i]);
                }
                // With a CRLF separator, the reader drops the CR once its count reaches zero.
                dos.writeBytes(newline);
            }
            else
            {
                dos.writeBytes(key + "=" + value + newline);
            }
        }
        dos.close();

    }

}
