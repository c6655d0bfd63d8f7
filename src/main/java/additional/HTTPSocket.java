/*
 * Talks to PHP scripts on the host the applet was loaded from, over plain HTTP with
 * HttpURLConnection. GET requests go either to an arbitrary script (executePHP) or to the get
 * script (getFileContent), and return a BufferedReader over the response. POST requests upload
 * bytes either to the save script (openSocket, which then has the browser open the load script)
 * or, Base64-encoded, to the user-directory script (updateUserFile). One set of fields holds the
 * current URL, connection and streams, so only one request can be open at a time, and closeSocket
 * releases it.
 */
package additional;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class HTTPSocket {
	
	/**
	 * Value of the applet's ID parameter; when not null it is added as "&ID=" to the get, save,
	 * load and update requests, but executePHP does not add it.
	 */
	private String COOKIE_ID = null;
	private Applet parent=null;
	/**
	 * The url, hcon and stream fields belong to the request in progress; each request method
	 * overwrites them, so a caller should finish reading and call closeSocket before starting
	 * another.
	 */
	private URL url = null;
	private OutputStream outStream=null;
	private InputStream inStream=null;
	private HttpURLConnection hcon=null;
	private String SaveCGI="/nrv/webnrv/save/save.php";
	private String LoadCGI="/nrv/webnrv/save/load.php";
	private String GetCGI="/nrv/webnrv/save/get.php";
	private String UpdateCGI="/nrv/webnrv/save/save_to_user_dir.php";
	private boolean Debugging=false;
	/**
	 * Chooses the browser target for the page opened after a save: "_blank" when true, "_self"
	 * otherwise.
	 */
	private boolean blank = false;
	/**
	 * When true, getFileContent adds "&unlink=1" to its query.
	 */
	private boolean UnlinkFile=false;
	
	/**
	 ************************
	 * Constructor of the class	 
	 */
	public HTTPSocket(Applet p){
		parent=p;
		try{
			// Debugging is switched on only when the DEBUGGING parameter is exactly "ON", matched
			// case-sensitively through compareTo; any other value or no parameter leaves it off.
			if(parent.getParameter("DEBUGGING")!=null)
				if (parent.getParameter("DEBUGGING").compareTo("ON")==0)  Debugging=true;
				else Debugging=false;
				
			COOKIE_ID=parent.getParameter("ID");
		}
		catch (Exception ex)
		{
			// Any exception while reading the parameters leaves the instance with no ID, so later
			// queries omit "&ID=".
			COOKIE_ID=null;
		}
		
		if (Debugging) System.out.println("in HTTPSocket: ID = "+COOKIE_ID);
	}

	/**
	 ***************************************
	 * @method 	closeSocket
	 * @effect 	Closes socket	
	 */
	public void closeSocket(){
		// Does nothing unless a request has set url. If close throws partway, the remaining fields
		// stay set and url is not cleared.
		if (url!=null)
			try{
				if (outStream!=null) {
					// The output stream is flushed and closed before the input stream is closed
					// and the connection is dropped. Each field is nulled so that a second call
					// skips it.
					outStream.flush();
					outStream.close();
					outStream = null;
				}
				if (inStream!=null) {
					inStream.close();
					inStream = null;
				}
				if (hcon!=null) {
					hcon.disconnect();
					hcon = null;
				}
				url = null;
			} catch (IOException e) {System.out.println("Can not close connection!");}
	}
 
	public BufferedReader executePHP (String filename,String arguments)
	{
		BufferedReader front_stream=null;
			try{
				String CurHost = parent.getCodeBase().getHost();
				
				String query=new String (filename+"?"+arguments);
				String theUrl= new String ("http://"+CurHost+"/"+query);
				
				if (Debugging) System.out.println("URL: "+theUrl);
				url = new URL(theUrl);

				hcon=(HttpURLConnection)url.openConnection();
				
				if (Debugging) System.out.println("Connection established! "+CurHost);
									
	            /* HTTP Headers */  
                hcon.setUseCaches(false);  
                hcon.setRequestMethod("GET");
				hcon.setRequestProperty("Accept","text/plain, */*");
				hcon.setRequestProperty("Referer",theUrl);
				hcon.setRequestProperty("Accept-Language","ru");
				hcon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				hcon.setRequestProperty("Accept-Encoding","deflate");
				hcon.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
				hcon.setRequestProperty("Host",""+CurHost);
				hcon.setRequestProperty("Pragma","no-cache");
				hcon.setRequestProperty("Cache-Control","no-cache");
			
			// getInputStream is what actually sends the request, so the headers must all be set
			// before this line.
			inStream=hcon.getInputStream();
			front_stream=new BufferedReader(new InputStreamReader(inStream));
			} // try{
			catch (UnknownHostException ex1) { System.out.println("Unknown Host!\n"+ex1); }
        	catch (MalformedURLException ex2) { System.out.println ("URL problems!\n"+ex2); }
        	catch (IOException ex3) { System.out.println("IO Exception! File path may be wrong.\n"+ex3); }
			catch (Exception ex) { System.out.println ("An Exception in HTTPSocket.executePHP!\n"+ex);}
			return front_stream;
	} //public BufferedReader executePHP()

	/**
	 ***************************************
	 * @method 	getFileContent
	 * @effect 	Loads file from server and returns BufferedReader for its all contents	
	 
	 * @params 
	 * filename -  loading filename with a wrong extension
	 
     ***************************************	 
	 @return  a BufferedReader	 
	 */
	public  BufferedReader getFileContent(String filename)
	{
	 	BufferedReader front_stream=null;
		try{
	 		String CurHost = parent.getCodeBase().getHost();

			// For example, filename "f" with ID "7" gives
			// "/nrv/webnrv/save/get.php?filename=f&ID=7&Time=…". The filename is not URL-encoded,
			// so any '&' in it starts a new parameter.
			String query=""+GetCGI+"?filename="+filename;
			if (COOKIE_ID!=null) query+="&ID="+COOKIE_ID;
			if (UnlinkFile) query+="&unlink=1";
			// The current time in milliseconds makes each URL distinct, which keeps caches from
			// serving an earlier reply.
			query+="&Time="+System.currentTimeMillis();
			if (Debugging) System.out.println(""+"http://"+CurHost+query);
			url = new URL(""+"http://"+CurHost+query);

 			hcon=(HttpURLConnection)url.openConnection();
									
            /* HTTP Headers */  
               hcon.setUseCaches(false);  
               hcon.setRequestMethod("GET");
				hcon.setRequestProperty("Accept","text/plain, */*");
				hcon.setRequestProperty("Referer",""+"http://"+CurHost+query);
				hcon.setRequestProperty("Accept-Language","ru");
				hcon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				hcon.setRequestProperty("Accept-Encoding","deflate");
				hcon.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
				hcon.setRequestProperty("Host",""+CurHost);
				hcon.setRequestProperty("Pragma","no-cache");
				hcon.setRequestProperty("Cache-Control","no-cache");
			
			inStream=hcon.getInputStream();
			front_stream=new BufferedReader(new InputStreamReader(inStream));
			} // try{
			catch (UnknownHostException ex1) { System.out.println("Unknown Host!\n"+ex1); return null;}
        	catch (MalformedURLException ex2) { System.out.println ("URL problems!\n"+ex2); return null;}
        	catch (IOException ex3) { System.out.println("IO Exception! File path may be wrong.\n"+ex3);  return null;}
			catch (Exception ex) { System.out.println ("An Exception in HTTPSocket.getFileContent!\n"+ex);return null;}
			// Each failure path above has already returned null, so reaching here means the reader
			// is open.
			if (Debugging) System.out.println("Buf. reader "+front_stream);
			return front_stream; 
	} //public BufferedReader getFileContent(filename)
	

	/**
	 ***************************************
	 * @method 	getFileContent
	 * @effect 	Loads lines of file from server and returns BufferedReader for its all contents	
	 
	 * @params 
	 * filename - loading filename with a wrong extension
	 * life_file - added to filename
	 * line1   -   first line number one want to read
	 * line2  - last line number one want to read
	 
     ***************************************	 
	 @return  a BufferedReader	 
	 */
	public  BufferedReader getFileContent(String filename,String life_file,int line1,int line2)
	{
		filename+="&line1="+line1+"&line2="+line2+"&life_file="+life_file;
		return getFileContent(filename);
	} //public BufferedReader getFileContent(,)
	
	/**
	 ***************************************
	 * @method 	openSocket
	 * @effect 	Posts buffer to the save script and opens the saved file in the browser	
	 
	 * @params 
	 * buffer - file contents
	 * filename - name of the saved file
	 * code -
     ***************************************	 
	 @return  TRUE or false 
	 */
	public boolean openSocket(byte[] buffer, String filename, String code){
			
		try{
			int body;
			String CurHost = parent.getCodeBase().getHost();
			System.out.println(CurHost);
			// The save script receives a form body whose last field, body, carries the raw bytes
			// of buffer.
			url = new URL(""+"http://"+CurHost+SaveCGI);

			hcon=(HttpURLConnection)url.openConnection();
									
			System.out.println("Connection established! "+CurHost);
			String target = "_self";
			if (blank) target = "_blank";
			try{
				// For example, filename "a.txt" and code "x" without an ID give the 27-byte prefix
				// "filename=a.txt&code=x&body=".
				String file_contents=new String ("filename="+filename+"&code="+code);
				if (COOKIE_ID!=null) file_contents+="&ID="+COOKIE_ID;
				file_contents+="&body=";
				byte[] header=file_contents.getBytes();
				body=header.length;
				int contentLength = buffer.length;

        /* HTTP Headers */  
               hcon.setDoOutput(true);  
               hcon.setUseCaches(false);  
               hcon.setRequestMethod("POST");
				hcon.setRequestProperty("Accept","text/plain, */*");
				hcon.setRequestProperty("Referer",""+"http://"+CurHost+SaveCGI);
				hcon.setRequestProperty("Accept-Language","ru");
				hcon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				hcon.setRequestProperty("Accept-Encoding","gzip, deflate");
				hcon.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
				hcon.setRequestProperty("Host",""+CurHost);
				// The declared length is prefix plus data, for example 27 + 100 = 127, and it must
				// equal the bytes written below.
				hcon.setRequestProperty("Content-Length",""+(body+contentLength));
				hcon.setRequestProperty("Pragma","no-cache");
				hcon.setRequestProperty("Cache-Control","no-cache");

			outStream=hcon.getOutputStream();
			
			// The prefix is written first so the raw bytes follow "body=" directly as that field's
			// value.
			outStream.write(header,0,body);
			outStream.write(buffer,0,contentLength);	
	
			inStream=hcon.getInputStream();
			int len2=-1;
			//READ LENGTH OF SAVED FILE (the reply is read into the header array; its last line is the length)
			 body=inStream.read(header);
			 
			 int i;
			 // Scans backward for the last newline (byte 10); if there is none, i ends at -1.
			 for (i=body-1; i>=0; i--)
			 { 
			 	if (header[i]==10) 
			 		break;
			 }
			 // The text after the last newline is the length the server stored. For example, the
			 // reply "OK\n100" has body 6 and i 2, so "100" is parsed. A reply ending in a
			 // newline, or an empty reply, leaves len2 at -1. Text that is not a number throws,
			 // which the outer catch turns into false.
			 if (i<body-1) len2=Integer.parseInt(new String(header,i+1,body-i-1));
						 
				if(len2!=contentLength)	System.out.println("Connection error! POST file error! file length="+contentLength+" write="+len2+" len1="+ len2 ); 
				else System.out.println("POST file OK! file length="+len2);
			// The upload connection is released before the load URL reuses the url and hcon
			// fields.
			closeSocket();
			
			// The filename appears both in the path and as a parameter, for example
			// "/nrv/webnrv/save/load.php/a.txt?filename=a.txt&Time=…".
			String query=""+LoadCGI+"/"+filename+"?filename="+filename;
			if (COOKIE_ID!=null) query+="&ID="+COOKIE_ID;
			query+="&Time="+System.currentTimeMillis();

			try{
				URL loadUrl = new URL(""+"http://"+CurHost+query);
				hcon=(HttpURLConnection)loadUrl.openConnection();
				hcon.setUseCaches(false);
				// The browser, not this connection, fetches the load URL, in the window chosen by
				// setBlank.
				parent.getAppletContext().showDocument(loadUrl,target);
				hcon.disconnect();
			}
			catch (MalformedURLException ex4){ System.out.println ("Downloading problem...\n"+ex4);	}
			// Reached whether or not the length check above matched; only exceptions make the
			// method return false.
			return true;
			
	        }catch(IOException ex) { System.out.println("I/O problems inside!\n"+ex); closeSocket(); }
	   }
	   catch (UnknownHostException ex1) { System.out.println("Unknown Host!\n"+ex1); return false; }
       catch (MalformedURLException ex2) { System.out.println ("URL problems!\n"+ex2);	return false;}
       catch (IOException ex3) { System.out.println("I/O problems!\n"+ex3); }
	   catch (Exception ex) { System.out.println ("An Exception in HTTPSocket.OpenSocket!\n"+ex);  return false;}
	   // Reached after an IOException, whose handlers print but do not return.
	   return false;
	} //public boolean openSocket(byte[], string, string)

	/**
	 ***************************************
	 * @method 	openSocket
	 * @effect 	Posts text to the save script and opens the saved file in the browser	
	 
	 * @params 
	 * text - file contents
	 * filename - name of the saved file
	 * code -
     ***************************************	 
	 @return  TRUE or false 
	 */
	public boolean openSocket(String text, String filename, String code){
		// The text is converted with the platform default charset, so the bytes sent depend on the
		// JVM's encoding.
		return this.openSocket(text.getBytes(), filename, code);
	}
	
	/**
	 ***************************************
	 * @method 	setBlank
	 * @effect 	Set previwer window modus
	 * @params bother -  a boolean switcher
	 
     ***************************************	 
	 */
	public void setBlank(boolean bother){
		blank = bother;
	} //public void setBlank(bother)

	/**
	 ***************************************
	 * @method 	setGetCGI
	 * @effect 	Sets the GET PHP file
	 * @params path - a path to an URL
	 
     ***************************************	 
	 */
	public void setGetCGI(String path){
		// A null path leaves the current script path unchanged; the same holds for the other two
		// setters.
		if (path != null)
			GetCGI = path;
	} //public void setGetCGI(string)

	/**
	 ***************************************
	 * @method 	setLoadCGI
	 * @effect 	Sets the load PHP file
	 * @params path - a path to an URL
	 
     ***************************************	 
	 */
	public void setLoadCGI(String path){
		if (path != null)
			LoadCGI = path;
	}

	/**
	 ***************************************
	 * @method 	setSaveCGI
	 * @effect 	Sets the POST PHP file
	 * @params path - a path to an URL
	 
     ***************************************	 
	 */
	public void setSaveCGI(String path){
		if (path != null)
			SaveCGI = path;
	}
	
	/**
	 ***************************************
	 * @method 	setUnlink
	 * @effect 	sets boolean , who controls unlinking the file at server
	 * @params unl - a boolean switcher
	 
     ***************************************	 
	 */
	public void setUnlink(boolean unl){
			UnlinkFile=unl;
	}

	/**
	 ***************************************
	 * @method 	updateUserFile
	 * @effect 	Posts Base64-encoded data to the user file on the server	
	 
	 * @params 
	 * filename - name of the user file
	 * data - contents to store
	 * code -
     ***************************************	 
	 @return  TRUE or false 
	 */
	public boolean updateUserFile(String filename, String data, String code)
	{
		int contentLength = 0;
		// The data bytes are sent in the form produced by Base64.encode, and that encoded length,
		// not the length of data, goes into Content-Length.
		byte[] sendBuffer = Base64.encode((data).getBytes());
		contentLength=sendBuffer.length;

			int body;
			
			try{
				String CurHost = parent.getCodeBase().getHost();

				System.out.println(CurHost);
				url = new URL(""+"http://"+CurHost+UpdateCGI);

				hcon=(HttpURLConnection)url.openConnection();
									
				System.out.println("Connection established! "+CurHost);
					
				String target = "_self";
				if (blank) target = "_blank";
				
				try{
					String file_contents=new String ("FILE="+filename+"&code="+code);
						if (COOKIE_ID!=null) file_contents+="&ID="+COOKIE_ID;
						file_contents+="&DATA=";
					// This is the byte length of the "FILE=…&code=…[&ID=…]&DATA=" prefix, which is
					// written ahead of the encoded data.
					body=file_contents.getBytes().length;

		            /* HTTP Headers */ 
					
		               hcon.setDoOutput(true);  
		               hcon.setUseCaches(false);  
		               hcon.setRequestMethod("POST");
						hcon.setRequestProperty("Accept","text/plain, */*");
						hcon.setRequestProperty("Referer",""+"http://"+CurHost+SaveCGI);
						hcon.setRequestProperty("Accept-Language","ru");
						hcon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
						hcon.setRequestProperty("Accept-Encoding","gzip, deflate");
						hcon.setRequestProperty("User-Agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
						hcon.setRequestProperty("Host",""+CurHost);
						hcon.setRequestProperty("Content-Length",""+(body+contentLength));
						hcon.setRequestProperty("Pragma","no-cache");
						hcon.setRequestProperty("Cache-Control","no-cache");

			        outStream=hcon.getOutputStream();
					// getBytes is called again here; it must yield the same length body measured,
					// or the written bytes no longer match Content-Length.
					outStream.write(file_contents.getBytes(),0,body);
					outStream.write(sendBuffer,0,contentLength);				
				
					inStream=hcon.getInputStream();
					
					// Reads one chunk of the reply into a temporary array that is then discarded;
					// this call makes the request complete before the connection is closed.
					inStream.read(file_contents.getBytes());
					
					// Runs on success; an I/O exception closes the connection in its handler
					// below.
					closeSocket();
				return true;
		     }catch(IOException ex) { System.out.println("I/O problems inside!\n"+ex); closeSocket(); }
		   }
		   catch (UnknownHostException ex1) { System.out.println("Unknown Host!\n"+ex1); return false;}
	       catch (MalformedURLException ex2) { System.out.println ("URL problems!\n"+ex2);	return false;}
	       catch (IOException ex3) { System.out.println("I/O problems!\n"+ex3); }
		   catch (Exception ex) { System.out.println ("An Exception in HTTPSocket.OpenSocket!\n"+ex);  return false;}
		   // Reached after an IOException, whose handlers print but do not return.
		   return false;
		}	//	public boolean updateUserFile(,,)
	
}
// public class HTTPSocket
