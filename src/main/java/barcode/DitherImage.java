/*
 * Holds an image as packed RGB int pixels and turns it into a one-bit bitmap by error-diffusion
 * dithering. The bitmap is packed bytesPerRow bytes per row, leftmost pixel in the most
 * significant bit, with a set bit marking a dark pixel. A static helper prefixes a byte image with
 * an eight-byte header that carries width and height as low/high byte pairs.
 */
package barcode;

import java.util.Arrays;

public final class DitherImage
{

	public final int height;
	public final int width;
	public final int bytesPerRow;
	public final int pixels[];

	public DitherImage(int width, int bytesPerRow, int height, int pixels[])
	{
		this.width = width;
		this.bytesPerRow = bytesPerRow;
		this.height = height;
		this.pixels = pixels;
	}

	public DitherImage(int width, int height, int pixels[])
	{
		this.width = width;
		// Rounds up to whole bytes; for example, width 10 gives 2 bytes per row, with the last 6
		// bits left at zero.
		bytesPerRow = (width + 7) / 8;
		this.height = height;
		this.pixels = pixels;
	}

	public static byte[] buildPrintImageCommand(int width, int height, boolean selectWhiteImprint, byte image[])
	{
		FileLogger.info("", "", "generatePrintImageCommand() start -------------------");
		byte cmd_1[] = new byte[0];
		// Width 600 splits into high byte 2 and low byte 88. The high byte is capped at 255, so
		// sizes of 65536 or more are not represented exactly.
		int width_1 = width / 256;
		if (width_1 > 255)
			width_1 = 255;
		int width_2 = width % 256;
		int height_1 = height / 256;
		if (height_1 > 255)
			height_1 = 255;
		int height_2 = height % 256;
		byte cmd_2[] = {
			29, 118, 48, 0, (byte)width_2, (byte)width_1, (byte)height_2, (byte)height_1
		};
		// The fourth header byte is 0 by default and becomes 64 when selectWhiteImprint is set.
		if (selectWhiteImprint)
			cmd_2[3] = 64;
		byte result[] = new byte[cmd_1.length + cmd_2.length + image.length];
		FileLogger.info("", "", "Copy cmd_1 data ...");
		System.arraycopy(cmd_1, 0, result, 0, cmd_1.length);
		FileLogger.info("", "", "Copy cmd_2 data ...");
		System.arraycopy(cmd_2, 0, result, cmd_1.length, cmd_2.length);
		FileLogger.info("", "", "Copy image data ...");
		System.arraycopy(image, 0, result, cmd_1.length + cmd_2.length, image.length);
		FileLogger.info("", "", "generatePrintImageCommand() finished -------------------");
		return result;
	}

	public byte[] dither2()
	{
		FileLogger.info("", "", "dither() start -------------------");
		int gray_pixels[] = null;
		FileLogger.info("", "", "Get brightness information ...");
		gray_pixels = new int[pixels.length];
		FileLogger.info("", "", "generateBrightnessPixelsToByteArray() start -------------------");
		for (int i = 0; i < gray_pixels.length; i++)
		{
			int _pixel = pixels[i];
			double blue = (double)(_pixel & 0xff);
			double green = (double)((_pixel >> 8) & 0xff);
			double red = (double)((_pixel >> 16) & 0xff);
			// Takes the square root of a weighted sum of squared channels; with all channels at
			// 255 the result is 255, so the masked value stays in 0 to 255.
			int brightness_pixel = (int)Math.sqrt(0.299D * red * red + (0.587D * green * green + 0.114D * blue * blue));
			gray_pixels[i] = brightness_pixel & 0xff;
		}

		FileLogger.info("", "", "generateBrightnessPixelsToByteArray() finished -------------------");
		// Each error row has one extra slot, so the col + 1 writes at the last column stay in
		// bounds.
		float _error[][] = new float[2][width + 1];
		Arrays.fill(_error[0], 0.0F);
		Arrays.fill(_error[1], 0.0F);
		byte result[] = new byte[bytesPerRow * height];
		Arrays.fill(result, (byte)0);
		float _correction = 0.0F;
		FileLogger.info("", "", "Start dither process ...");
		// Floyd-Steinberg error diffusion into one-bit rows
		for (int row = 0; row < height; row++)
		{
			for (int col = 0; col < width; col++)
			{
				int byte_index = (bytesPerRow * row) + (col / 8);
				float _pixel = gray_pixels[(row * width) + col];
				_correction = _pixel + _error[0][col];
				// Pixels whose corrected brightness falls below 128 become dark bits; for example,
				// col 10 sets mask 32 in byte 1 of the row.
				if (_correction < 128F)
				{
					result[byte_index] |= 128 >> col % 8;
				}
				else
				{
					result[byte_index] &= (byte)(~(128 >> col % 8));
					// Subtracting 255 makes the carried error negative after a light pixel, so
					// neighbouring pixels lean darker.
					_correction -= 255F;
				}
				_error[0][col + 1] += ((7F * _correction) / 16F);
				if (col > 0)
					_error[1][col - 1] += ((3F * _correction) / 16F);
				_error[1][col] += ((5F * _correction) / 16F);
				_error[1][col + 1] += (_correction / 16F);
			}

			// The next row's accumulated errors become the current row's, and the next-row buffer
			// is cleared before reuse.
			_error[0] = Arrays.copyOf(_error[1], _error[1].length);
			Arrays.fill(_error[1], 0.0F);
		}

		FileLogger.info("", "", "dither() finished -------------------");
		return result;
	}

}
