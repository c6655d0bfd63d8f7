/*
 * Converts an AWT image into a 24-bit raw raster and sends it to a web server. saveAsBitMap grabs
 * the pixels through the applet, packs them row by row as blue-green-red byte triplets,
 * Base64-encodes them and uploads them with a query string giving file name, size and format. It
 * then sets the blank flag and asks the same connection to download the file through a second
 * server script.
 */
package zalneVia;

import additional.Base64;
import additional.HTTPServerConnection;

import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;

public class JavaBitmapConverter {

  public Applet applet=null;

  public JavaBitmapConverter(Applet ap)
   { applet=ap;
   }



  //Image to BitMap conversion

  public boolean saveAsBitMap(Image current, String fileName, String format, boolean blank)
	{
    // Both the image size and the HTTP connection need the applet, so the method stops here
    // without one.
    if (applet==null)
     { System.out.println("Problem when save bitmap!");
       return false;
     }

    int width = current.getWidth(applet);
    int height = current.getHeight(applet);

    int pixels[] = new int[(width + 1) * (height + 1)];
    PixelGrabber grabber;

    try
		{ current.getGraphics();
      grabber = new PixelGrabber(current, 0, 0, width, height, pixels, 0, width);

      try
			{ if (!grabber.grabPixels()) return false;
      }
      catch (InterruptedException ex)
			{
        System.out.println("Grabber problems\n"+ex);
        return false;
      }

      ColorModel cm = grabber.getColorModel();

      // Three bytes per pixel, so a 4x2 image gives 24 bytes.
      int l=3*height*width;
      byte[] rastr = new byte[l];

			int j;

      // pixels are stored as BGR triplets
      for (int f = 0; f < height; f++)
      	 for (int i = 0; i < width; i++)
						 {j=f*width+i;
              // Red goes last in each triplet: for pixel j=1, bytes 5, 4 and 3 hold red, green and
              // blue.
              rastr[j*3+3-1]=(byte)cm.getRed(  pixels[j]);    //R
              rastr[j*3+2-1]=(byte)cm.getGreen(pixels[j]);    //G
              rastr[j*3+1-1]=(byte)cm.getBlue( pixels[j]);    //B
    					 }

			String query="FILE="+fileName+"&WIDTH="+width+"&HEIGHT="+height+"&BITSPERSAMPLE=24&FORMAT="+format+"&CODE=base64&DATA=";

			byte[] enc_rastr=Base64.encode(rastr);

			HTTPServerConnection httpConnection=new HTTPServerConnection(applet);

			httpConnection.setUpLoadCGI("/nrv/webnrv/save/save_rastr.php");

			if (!httpConnection.upLoadPHP(enc_rastr, query)) return false;

			httpConnection.setBlank(blank);

			httpConnection.setDownLoadCGI("/nrv/webnrv/save/load.php");

			String file=fileName+"?filename="+fileName;

			httpConnection.downLoad(file);

    }
    catch (Exception e)
		{ System.out.println("IO Exception in saveAsBitMap()!"+e);
		  return false;
		}

		// true only when the pixels were grabbed and the upload was taken by the server.
		return true;
  }

}
