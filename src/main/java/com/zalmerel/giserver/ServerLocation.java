package com.zalmerel.giserver;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Location of a GIS service: host, port and name.
 */

public class ServerLocation {

  InetAddress addr  = null;
  String      port  = null;
  String      name  = null;
  String      serverLocation = null;

  /**
   * Initialize a GIS service with the passed string record which should have
   * "hostname portnumber name spaces allowed"
   */
  public ServerLocation(String serverString) {
    // A token is taken only when whitespace follows it. "localhost 5000 Main Map" gives location
    // "localhost", port "5000" and name "Main Map". "localhost 5000" leaves port null and name
    // "5000". An unresolvable host leaves addr null but keeps the location text.
    int currentChar = ' ';
    boolean started      = false;
    boolean haveLocation = false;
    boolean havePort     = false;
    StringBuffer sb = new StringBuffer();
    String part     = null;

    for (int i=0; i < serverString.length(); i++) {
      currentChar = serverString.charAt(i);
      if ( Character.isWhitespace((char) currentChar) ) {
        // leading whitespace is skipped
        if (started && sb.length() > 0) {
          part = sb.toString();
          if (!haveLocation) {
            try {
              addr = InetAddress.getByName(part);
            } catch (UnknownHostException uhe) {
              addr = null;
            }
            haveLocation = true;
            serverLocation = part;
            sb = new StringBuffer();
          } else if (!havePort) {
            port = part;
            havePort = true;
            sb = new StringBuffer();
          } else if (Character.isSpaceChar((char) currentChar)) {
            sb.append((char) currentChar);
          }
        }
      } else {
        started = true;
        sb.append((char) currentChar);
      }
    }
    name = sb.toString();
  } // public ServerLocation(String serverString)


  /**
   * The host is resolved at once, and addr is null if the lookup fails.
   */
  public ServerLocation(String nm, String location, int pn) {
    name = nm;
    port = ""+pn;
    serverLocation = location;
    try {
      addr = InetAddress.getByName(serverLocation);
    } catch (UnknownHostException uhe) {
      addr = null;
    }
  } // public ServerLocation(String nm, String location, int pn)

  public String toString() {

    StringBuffer sb = new StringBuffer();
    sb.append(serverLocation);
    sb.append(' ');
    sb.append(port);
    sb.append(' ');
    sb.append(name);
    
    return sb.toString();
  }  // public String toString()

  public InetAddress getAddress() {
    return addr;
  }  // public InetAddress getAddress()


  public void setAddress(InetAddress ia) {
    addr = ia;
  }  // public void setAddress(InetAddress ia)

  
  public String getPort() {
    return port;
  }  // public String getPort()


  /**
   * Returns 0 when port is null or not a number.
   */
  public int getPortNumber() {
    int pn = 0;
    try {
      pn = Integer.parseInt(port);
    } catch (NumberFormatException nfe) {
      pn = 0;
    }
    return pn;
  }  // public int getPortNumber()


  public void setPort(String pn) {
    port = pn;
  }  // public void setPort(String pn)


  public String getLocation() {
    return serverLocation;
  }


  public String getName() {
    return name;
  }  // public String getName()


  public void setName(String nm) {
    name = nm;
  }  // public void setName(String nm)


}
