/*
 * Exchanges data over HTTP with server-side programs on the host the applet was loaded from. The
 * constructor takes the host from the applet code base and an optional "ID" applet parameter.
 * setDownLoadCGI and setUpLoadCGI store the paths that downLoad and the upload methods need, and
 * those methods return false while their path is unset. downLoad asks the browser to show a GET
 * URL, and getFileContent returns a reader over a URL's body. The upload methods POST a parameter
 * string plus data, and getFileContent and the uploads record the response status line and code in
 * ServerResponse and StatusCode.
 */
package additional;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

/**
 *  This class creates a conection with a Server Side program by using of HTTP
 *  protocol. The program allows to download/upload data from/to CGI-program by 
 *  using of "GET"/"POST" methods. 
 */
public class HTTPServerConnection {
  /**
   * Value of the applet parameter "ID", or null when it is absent or the lookup throws; downLoad
   * appends it to the query and upLoadPHP puts it at the front of the body.
   */
  private String COOKIE_ID = null;
  public Applet  parent = null;
  public String  host = null; 
  public String  PathToUpLoadServerSideProgram = null;
  public String  PathToDownLoadServerSideProgram = null;
  public String  protocol = new String("http");
  /**
   * First header line of the last getFileContent or upload response, which for HTTP is the status
   * line.
   */
  public String  ServerResponse = new String("");
  public int     port = 80;
  /**
   * Status of the last getFileContent or upload; 0 until one has run.
   */
  public int     StatusCode = 0;
  /**
   * When true, getFileContent prints the URL parts, every response header line and the parsed
   * status.
   */
  public boolean Debugging = false;
  /**
   * Chooses the browser target in downLoad: a new window when true, the applet's own page
   * otherwise.
   */
  public boolean blank = false;
  //###########################################################################
  //                          Constructor
  //###########################################################################
  /**
   *  The constructor receives an object, which calls it(this object should be
   *  derived from the applet). Then the host address of the HTTP server is 
   *  achieved.
   *
   *  @param parent is an applet which calls this constructor.
   */
  public HTTPServerConnection(Applet parent) {
    // Requests go back to the host the applet code came from; the port is fixed at 80 rather than
    // read from the code base.
    this.parent = parent;
    //------------- address of the server, from which is booted Applet
    host = parent.getCodeBase().getHost();
    //--------------port, through which is downloaded the file
    port = 80; //Default port for Internet 
    //---------------------------------------------------------------------
    //           the user ID from the applet parameter "ID"
    try {COOKIE_ID = parent.getParameter("ID");} 
    catch (Exception e) {COOKIE_ID = null;}
                                            }
  //###########################################################################
  //                              downLoad
  //###########################################################################
  /**
   *  This method changes a browser location (.htm) by booting and starting 
   *  CGI-program, the path to which is defined before in the method 
   *  setDownLoadCGI(). By calling this method parameters can be sent to the
   *  CGI-program. Then this server-side program calculates something, 
   *  constructs .htm-file from result and sends (downloads) this file toward
   *  a browser. This method uses "GET" method of HTTP-protocol.
   *
   *  @param c is a string of parameters which is sent to CGI-program. The 
   *         variable "ID" is appended to it, if the applet parameter "ID" 
   *         is set.
   */
  public boolean downLoad(String c) {
    // Without a path set by setDownLoadCGI, nothing is sent.
    if(PathToDownLoadServerSideProgram == null) return false;
    try {
      String TARGET = "_self";
      String s = "http://"+host+""+PathToDownLoadServerSideProgram+"/"+c;
      if(COOKIE_ID != null) s += "&ID=" + COOKIE_ID;
      if(blank) TARGET = "_blank";
      try {URL url = new URL(s);
           // showDocument only asks the browser to navigate, so true from this method means no
           // exception was thrown, not that the page loaded.
           parent.getAppletContext().showDocument(url, TARGET);
        }
      catch (MalformedURLException e) { 
        System.out.println("Downloading problem...\n"+e);
        return false;
                                      }
    } 
    catch (Exception e) { 
        // Any other exception also ends with false.
        System.out.println("Unknown Host!\n"+e);
        return false; 
                        }
    return true;
                                       }
  //###########################################################################
  // 						getFileContent 
  //###########################################################################
  /**
   *  This method reads document content, the position of which is defined by 
   *  FilePath. This can be a .txt file in text mode, but FilePath also can 
   *  define a CGI-program, which gets some parameters as a path and calculates
   *  and returns a very long string of characters, which looks as text. 
   *
   *  @param FilePath is a position of text document, which will be read. A 
   *                  file located on the host server can be read using this 
   *                  method. Additionally, is it possible to create the URL-
   *                  descriptor of file by other applet(e.g. there can be some 
   *                  answers of CGI program) where the notation for the file 
   *                  path can be any formes, compatible with the tipical file 
   *                  system notation.       
   */
  public BufferedReader getFileContent(String FilePath) {
    BufferedReader inp = null;
    URL url = null;
    URLConnection conn = null;
    String head = null;

    try{ 
      if(Debugging) System.out.println("Create an URL-object: protocol "+ 
                                       protocol +"; host "+
                                       host+"; port "+
                                       port);
      if (Debugging==true) System.out.println ("Create an URL-object: protocol "+ protocol + 
                               "; host "+ host +
                               "; port "+ port);
          // FilePath is the file part of the URL, so it needs a leading '/', as in "/data/a.txt".
          url =  new URL(protocol, host, port, FilePath);
      if(Debugging==true)System.out.println ("Create an URLConection-object:"); 
      conn = url.openConnection();
      // Caching is off so each call fetches the current content, which matters when the path runs
      // a program.
      conn.setUseCaches(false);
      // Header fields are numbered from 0 and printed until getHeaderField returns null.
      if(Debugging==true) {
        int i=0;
        head = conn.getHeaderField(i);
        do {
	 System.out.println("Header line "+(i+1)+": "+head);
         head = conn.getHeaderField(++i);
           } while (head != null);
		             }
      // Field 0 of an HTTP response is the status line, e.g. "HTTP/1.1 200 OK", from which
      // getStatusCode takes 200.
      ServerResponse = (head=conn.getHeaderField(0));
      StatusCode = getStatusCode(head);
    
      if(Debugging==true)System.out.println("\tResponse Status Code = "+StatusCode);
    
      // The buffer is sized to the reported content length, or 8192 characters when none is
      // reported; the caller owns the reader and must close it. StatusCode is only recorded here,
      // not checked.
      inp = new BufferedReader(new InputStreamReader(conn.getInputStream()), conn.getContentLength() > 0 ? conn.getContentLength() : 8192);
      if(Debugging==true) System.out.println ("All right in method getFileContent()!");
    } 
    catch (UnknownHostException e)  
      {System.out.println("Unknown Host!\n"+e);return null;} 
    catch (IOException e)                  
      {System.out.println("IO Exception! File path may be wrong.\n"+e);return null;}
    // Returns null after printing the exception when the host is unknown or any I/O step fails.
    return inp;
                       }    
  //###########################################################################
  // 						getStatusCode 
  //###########################################################################
  public  int getStatusCode(String HeadString) {
    // Takes the text between the first and second space; "HTTP/1.1 200 OK" gives i0 = 9, i1 = 12
    // and "200"; without a reason phrase the code runs to the end. No line or an empty one gives -1
    // and non-numeric text gives 0.
    if (HeadString == null || HeadString.length()<1) {return -1;}
    int i = 0;
    while(i < HeadString.length() && ! Character.isSpaceChar(HeadString.charAt(i))) {i++;}
    i++; int i0 = Math.min(i, HeadString.length());
    while(i < HeadString.length() && ! Character.isSpaceChar(HeadString.charAt(i))) {i++;}
    int i1=Math.min(i, HeadString.length());
    int st=0;
      try {st = Integer.parseInt(HeadString.substring(i0,i1));} 
      catch (NumberFormatException NFEx) { System.out.println("NumberFormatException: " +
					NFEx.toString()+ "\nstring = "+HeadString+
                                          " substring="+HeadString.substring(i0,i1) ); 
      	                                 st=0;}
      return st;
                                        }
  
  
  /**
   * Sets the target used by later downLoad calls.
   */
  public void setBlank(boolean b) {
  blank = b;
  }
    //###########################################################################
  //                          setDownLoadCGI
  //###########################################################################
  /**
   *  Here CGI-program, which decide what to do on the basis of uploaded file(
   *  downloads new url-page toward a browser), is defined. 
   *
   *  @param subpath is a path to CGI-program, which is located on the same 
   *         server, that the Applet.
   */
  public void setDownLoadCGI(String subpath) {
    // A null path is ignored, so an earlier path stays in effect.
    if(subpath != null)PathToDownLoadServerSideProgram = subpath;
                                            }
  //###########################################################################         
  //                          setUpLoadCGI
  //###########################################################################
  /**
   *  Here CGI-program, which receive uploaded file and process it, is defined. 
   *  This program is located on the same server, that the Applet.
   *
   *  @param subpath is a path to CGI-program, which receive uploaded file and
   *         process it.
   */
  public void setUpLoadCGI(String subpath) {
    // As in setDownLoadCGI, null leaves the current path unchanged.
    if(subpath != null) PathToUpLoadServerSideProgram = subpath;
                                            }
  //###########################################################################          
  //                              upLoad
  //###########################################################################
  /**
   *  This method transmits some information from Applet to CGI-program(e.g. to 
   *  PERL-script) by uploading this information toward a server of provider. A 
   *  server-side program should be located on the same server from which is 
   *  booted Applet. This method uses "POST" method of the HTTP-protocol. 
   *
   *  @param bytearray is data, which should be uploaded to CGI-program. 
   *         Information is converting to the bytes before sending.
   *  @param str is a string which must define parameters, which are given to 
   *         CGI-program, path to the names of the files (on the server side), 
   *         in which is stored the uploaded information, etc. It is sent 
   *         followed by "\n".
   */
  public boolean upLoad(byte[] bytearray, String str) {                                 
    String s = null;
    if(PathToUpLoadServerSideProgram == null) return false;   
    // The path is used as the file part of the URL, so it should start with '/'.
    try { URL url = new URL(protocol, host, port, PathToUpLoadServerSideProgram);
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();	
          // Output and the POST method must be set before getOutputStream, which opens the
          // connection.
          conn.setDoOutput(true);
          conn.setRequestMethod("POST");  // define Method Post, not Get
          OutputStream outstream = conn.getOutputStream();
          //-----------------------Sending data ----------------------------            
	  outstream.write((s = str+"\n").getBytes());
	  // The body is str, a newline, then the raw bytes, so the server can read str as the first
	  // line and the rest as data.
	  outstream.write(bytearray);
	  outstream.flush();
	  // Closing the stream ends the request body before the response is read.
	  outstream.close();
          ServerResponse = conn.getHeaderField(0);
          // getResponseCode waits for the server's reply; any status of 300 or more, redirects
          // included, is treated as failure below.
          StatusCode = conn.getResponseCode();
          conn.disconnect();
        } 
    catch (UnknownHostException e) {	  
	  System.out.println("Unknown Host!\n" + e);
	  return false;
	}
    catch (IOException e) { System.out.println("I/O problems!\n" + e); return false;}
    if(StatusCode >= 300) {
      System.out.println("UpLoading aboreted. Server said: "+ServerResponse);
      return false;
     }
      return true; 
                                       }
  //###########################################################################
  //        			upLoad
  //
  //		it is necessary that string str could be read 
  //		by the server side program as one line
  //###########################################################################
  public boolean upLoad(String data, String str) {                                 
    if(PathToUpLoadServerSideProgram == null) return false;
      // getBytes uses the platform default charset, so how non-ASCII text is sent depends on it.
      return upLoad(data.getBytes(), str);
                                          }
  //###########################################################################          
  //                              upLoadPHP
  //###########################################################################
  /**
   *  This method transmits some information from Applet to CGI-program(e.g. to 
   *  PERL-script) by uploading this information toward a server of provider. A 
   *  server-side program should be located on the same server from which is 
   *  booted Applet. This method uses "POST" method of the HTTP-protocol. 
   *
   *  @param bytearray is data, which should be uploaded to CGI-program. 
   *         Information is converting to the bytes before sending.
   *  @param str is a string which must define parameters, which are given to 
   *         CGI-program, path to the names of the files (on the server side), 
   *         in which is stored the uploaded information, etc. "ID=value"
   */
  public boolean upLoadPHP(byte[] bytearray, String str) {                                 
    String s = null;
    if(PathToUpLoadServerSideProgram == null) return false;   
    // With an ID, the body starts with "ID=<id>&" before str, e.g. str "f=a.txt" and ID 7 give
    // "ID=7&f=a.txt".
    if(COOKIE_ID != null) str = "ID="+COOKIE_ID+"&"+str;    
    try { URL url = new URL(protocol, host, port, PathToUpLoadServerSideProgram);
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();	
          conn.setDoOutput(true);
          conn.setRequestMethod("POST");  // define Method Post, not Get
          OutputStream outstream = conn.getOutputStream();
          //-----------------------Sending data ----------------------------            
	  outstream.write((s = str).getBytes());
	  // Unlike upLoad, no newline separates str from the bytes, so the data follows the parameters
	  // directly.
	  outstream.write(bytearray);
	  outstream.flush();
	  outstream.close();
          ServerResponse = conn.getHeaderField(0);
          // Status handling is the same as in upLoad: a status of 300 or more returns false.
          StatusCode = conn.getResponseCode();
          conn.disconnect();
        } 
    catch (UnknownHostException e) {	  
	  System.out.println("Unknown Host!\n" + e);
	  return false;
	}
    catch (IOException e) { System.out.println("I/O problems!\n" + e); return false;}
    if(StatusCode >= 300) {
      System.out.println("UpLoading aboreted. Server said: "+ServerResponse);
      return false;
     }
      return true; 
                                         }
//---------------------------------------------------------------------------                                         
}//end of HTTPServerConnection
