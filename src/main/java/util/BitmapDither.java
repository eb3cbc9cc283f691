/*
 * Converts ARGB pixels to gray and dithers them with Floyd–Steinberg error diffusion, either back
 * into a black-and-white Bitmap or into a packed 1-bit byte array. Both paths call toGrayscale
 * first and then walk the pixels row by row. Each pixel is thresholded at 128, and the leftover
 * error is spread to its right neighbour and to three neighbours on the next row through a two-row
 * error buffer. The instance fields hold the pixels and row geometry used by toMonochromeBytes,
 * while floydSteinbergDither works only on its Bitmap argument.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public final class BitmapDither
{
  public final int byteWidth;
  
  public final int height;
  
  public final int[] pixels;
  
  public final int width;
  
  public BitmapDither(int width, int height, int[] pixels)
  {
    this.width = width;
    // Bytes per packed row, rounded up: a width of 13 gives (13 + 7) / 8 = 2 bytes, leaving the
    // last three bits of each row unused.
    byteWidth = ((width + 7) / 8);
    this.height = height;
    this.pixels = pixels;
  }
  
  /**
   * Returns one gray level per pixel, ignoring alpha, as the square root of a weighted sum of
   * squared channels; since the weights sum to 1 the result stays within 0..255, e.g. pure red
   * (255, 0, 0) gives sqrt(0.299 * 65025) ≈ 139.
   */
  public static int[] toGrayscale(int[] pixels)
  {
    int len = pixels.length;
    int[] res = new int[len];
    for (int i = 0; i < len; i++)
    {
      int color = pixels[i];
      double red = Color.red(color);
      double green = Color.green(color);
      double blue = Color.blue(color);
      
      // red gets the 0.299 weight and blue the 0.114 weight
      color = (int)Math.sqrt(0.299D * red * red + 0.587D * green * green + 0.114D * blue * blue);
      
      res[i] = (0xFF & color);
    }
    return res;
  }
  
  /**
   * Returns a mutable bitmap whose pixels become pure black or white while keeping each pixel's
   * alpha; an immutable input is first copied to ARGB_8888, so the caller may get back a different
   * object.
   */
  public static Bitmap floydSteinbergDither(Bitmap bitmap)
  {
    if (!bitmap.isMutable()) {
      bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
    try
    {
      int[][] error;
      int srcWidth = bitmap.getWidth();
      int srcHeight = bitmap.getHeight();
      int[] pix = new int[srcWidth * srcHeight];
      bitmap.getPixels(pix, 0, srcWidth, 0, 0, srcWidth, srcHeight);
      int[] grayPix = toGrayscale(pix);
      // row 0 holds the error for the current row, row 1 the error for the next one
      error = new int[2][srcWidth + 1];
      Arrays.fill(error[0], 0);
      Arrays.fill(error[1], 0);
      for (int y = 0; y < srcHeight; y++)
      {
        for (int x = 0; x < srcWidth; x++)
        {
          int idx = srcWidth * y + x;
          float gray = grayPix[idx];
          float tmpPix = gray + error[0][x];
          // Below 128 the pixel turns black and its whole value carries on as error; otherwise it
          // turns white and the error is the negative amount by which 255 overshoots.
          if (tmpPix < 128.0F)
          {
            gray = 0.0F;
          }
          else
          {
            gray = 255.0F;
            tmpPix -= 255.0F;
          }
          int alpha = pix[idx] & 0xFF000000;
          // The shift is signed, so an alpha of 0xFF becomes -1 here, which the 0xFF mask below
          // turns back into 255.
          alpha >>= 24;
          
          pix[idx] = Color.argb(0xFF & alpha, (int)gray, (int)gray, (int)gray);
          
          // The weights 7, 3, 5 and 1 sixteenths add up to the whole error; the spare slot at
          // index srcWidth takes the writes past the last column.
          error[0][(x + 1)] = ((int)(error[0][(x + 1)] + 7.0F * tmpPix / 16.0F));
          if (0 < x) {
            error[1][(x - 1)] = ((int)(error[1][(x - 1)] + 3.0F * tmpPix / 16.0F));
          }
          error[1][x] = ((int)(error[1][x] + 5.0F * tmpPix / 16.0F));
          error[1][(x + 1)] = ((int)(error[1][(x + 1)] + tmpPix / 16.0F));
        }
        // The next row's error becomes the current row's, and the next-row buffer is cleared
        // before it gathers new error.
        int[] tmp = Arrays.copyOf(error[1], error[1].length);
        
        error[0] = tmp;
        Arrays.fill(error[1], 0);
      }
      // Pixels are written back only after the full pass; if a caught exception is thrown earlier,
      // the bitmap is returned without its pixels replaced.
      bitmap.setPixels(pix, 0, srcWidth, 0, 0, srcWidth, srcHeight);
    }
    catch (IllegalStateException localIllegalStateException) {}catch (IllegalArgumentException localIllegalArgumentException) {}catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {}
    return bitmap;
  }
  
  // dithers the pixels into a 1-bit image, eight pixels per byte, most significant bit first; a set bit is a dark pixel
  public final byte[] toMonochromeBytes()
  {
    int[] pix = toGrayscale(pixels);
    float[][] error = new float[2][this.width + 1];
    Arrays.fill(error[0], 0.0F);
    Arrays.fill(error[1], 0.0F);
    byte[] dst = new byte[this.byteWidth * this.height];
    Arrays.fill(dst, (byte)0);
    for (int y = 0; y < this.height; y++)
    {
      for (int x = 0; x < this.width; x++)
      {
        // For example, width 20 gives byteWidth 3, so pixel (10, 1) lands in byte 3 + 1 = 4 under
        // mask 0x80 >> 2 = 0x20.
        int byteIndex = this.byteWidth * y + x / 8;
        float gray = pix[(y * this.width + x)];
        float tmpPix = gray + error[0][x];
        if (tmpPix < 128.0F)
        {
          dst[byteIndex] = ((byte)(0x80 >> x % 8 | dst[byteIndex]));
        }
        else
        {
          // XOR with all ones inverts the mask, so only this pixel's bit is cleared.
          dst[byteIndex] = ((byte)(dst[byteIndex] & (0x80 >> x % 8 ^ 0xFFFFFFFF)));
          tmpPix -= 255.0F;
        }
        // This is the same error spread as in floydSteinbergDither, but kept in floats, so no
        // fraction is lost to int truncation between pixels.
        error[0][(x + 1)] += 7.0F * tmpPix / 16.0F;
        if (0 < x) {
          error[1][(x - 1)] += 3.0F * tmpPix / 16.0F;
        }
        error[1][x] += 5.0F * tmpPix / 16.0F;
        
        error[1][(x + 1)] += tmpPix / 16.0F;
      }
      float[] tmp = Arrays.copyOf(error[1], error[1].length);
      error[0] = tmp;
      Arrays.fill(error[1], 0.0F);
    }
    return dst;
  }
}
