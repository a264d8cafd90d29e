package com.zalmerel.giserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * A set of properties together with the file name they belong to and the
 * length of the longest entry, convertible to and from a string of
 * fixed-width entries.
 */
public class FPProperties
{
    Properties properties = null;
    String filename = null;
    short longestEntry = 0;

    /**
     *
     * @param p the properties
     * @param fileName the name of the file they belong to
     * @param leSize the length of the longest entry
     */
    public FPProperties(Properties p, String fileName, short leSize)
    {
        properties = p;
        filename = fileName;
        if (filename.length() > leSize)
        {
            longestEntry = (short) filename.length();
        }
        else
        {
            longestEntry = leSize;
        }
    }

    /**
     *
     * @param in string to be turned into an FPProperties
     * @param size of each entry
     */
    public FPProperties(String in, short size)
    {
        int numOfEntries = in.length() / size;
        String temp;
        int fromIndex = 0;
        int toIndex = 0;

        properties = new Properties();
        longestEntry = size;

        for (int i = 0; i < numOfEntries; i++)
        {
            temp = in.substring(fromIndex, fromIndex + size);
            fromIndex += size;
            temp = temp.trim();
            if (i == 0)
            {
                filename = temp;
            }
            else
            {
                toIndex = temp.indexOf('=');
                String key = temp.substring(0, toIndex);
                String value = temp.substring(toIndex + 1);


                properties.setProperty(key, value);
            }

        }

    }

    /**
     * Takes a string that is of all the same length and divides into an array
     * of strings of the specified length.
     * @param toConvert the string to covert into an array
     * @param length the size of each entry
     * @return array of strings
     */
    private String[] convertStringToArray(String toConvert, int length)
    {
        int sizeOfArray = toConvert.length() / length;
        String[] toReturn = new String[sizeOfArray];
        int fromIndex = 0;

        for (int i = 0; i < sizeOfArray; i++)
        {
            toReturn[i] = toConvert.substring(fromIndex, fromIndex + length);
            fromIndex += length;
        }

        return toReturn;
    }

    public void setProperties(Properties p)
    {
        properties = p;
    }

    public void setFilename(String s)
    {
        filename = s;
    }

    public void setLongestEntry(short i)
    {
        longestEntry = i;
    }

    public Properties getProperties()
    {
        return properties;
    }

    public String getFilename()
    {
        return filename;
    }

    public short getLongestEntry()
    {
        return longestEntry;
    }

    @Override
    public String toString()
    {
        // Each field is padded to longestEntry but never cut, so the string constructor reads the
        // result back only if every entry fits. With width 10, "a.cfg" and "port=80" give 20
        // chars.
        int size = (properties.size() + 1) * longestEntry;
        StringBuffer sb = new StringBuffer(size); // creates a buffer with exactly that space.
        int currentLength = 0;

        sb.append(filename);
        currentLength = filename.length();
        for (int i = currentLength; i < longestEntry; i++)
        {
            sb.append((char) 32);
        }

        String key;
        String value;
        String toAppend;
        Enumeration propNames = properties.propertyNames();
        int entryLength;

        while (propNames.hasMoreElements())
        {
            key = (String) propNames.nextElement();
            value = properties.getProperty(key);
            toAppend = key + "=" + value;
            sb.append(toAppend);
            entryLength = toAppend.length();
            for (int i = entryLength; i < longestEntry; i++)
            {
                sb.append((char) 32);
            }
        }
        return sb.toString();
    }

    /**
     * Saves this object out to disk.
     * @param dir the directory to save it to
     * @return false if it could not be written
     */
    public boolean save(String dir)
    {
        // The file is written to dir/filename in the format Config reads. Any IOException becomes
        // false.
        File f = new File(dir, filename);

        try
        {
            Config.writeProperties(f, properties);
        }
        catch (FileNotFoundException e)
        {
            return false;
        }
        catch (IOException e)
        {
            return false;
        }
        return true;
    }
}
