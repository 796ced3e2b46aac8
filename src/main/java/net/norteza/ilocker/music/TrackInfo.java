/*
 * Holds a track's text fields and finds, measures and decodes its cover art. A bitmap set with
 * setBitmap wins. Otherwise openArtDescriptor tries the setArtUri URI, then media store album art
 * looked up by track id. getArtSize opens and measures that descriptor and caches the size.
 * getScaledArt calls it first, decodes the descriptor once, closes it and clears the cache, so the
 * next call reopens the source.
 */
package net.norteza.ilocker.music;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileDescriptor;

public class TrackInfo
{
	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
	
	long trackId;
	String artist, album, title;
	
	private Uri artUri;
	private Point artSize;
	private Bitmap bitmap;
	private FileDescriptor artDescriptor;
	// Holds the descriptor open until getScaledArt has decoded it, and closes it then.
	private ParcelFileDescriptor artFile;
	
	public String getArtist()
	{
		return artist;
	}
	
	public String getAlbum()
	{
		return album;
	}
	
	public String getTitle()
	{
		return title;
	}
	
    private Bitmap decodeScaled(ContentResolver contentResolver, FileDescriptor descriptor, int targetWidth, int targetHeight)
    {
		// Doubles the sample size while both halved dimensions stay above the target. Example:
		// 1000x800 art with target 200x200 halves to 500x400, then 250x200, and stops because 200
		// is not above 200, so sampleSize 2 decodes about 500x400 before the final scale. Reads
		// artSize, which getArtSize set when it obtained the descriptor.
		int nextWidth = artSize.x >> 1;
		int nextHeight = artSize.y >> 1;
		int sampleSize = 1;
		
		while( nextWidth > targetWidth && nextHeight > targetHeight )
		{
			nextWidth >>= 1;
			nextHeight >>= 1;
			sampleSize <<= 1;
		}
		
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inSampleSize = sampleSize;
		op.inDither = false;
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap decoded = BitmapFactory.decodeFileDescriptor(descriptor, null, op);
		if( decoded != null )
		{
			// With one target dimension given, the other follows the decoded aspect ratio: decoded
			// 500x400 with targetWidth 0 and targetHeight 200 gives width round(1.25*200)=250.
			if( ( targetWidth <= 0 && targetHeight > 0 ) || ( targetWidth > 0 && targetHeight <= 0 ) )
			{
				if( targetWidth <= 0 )
					targetWidth = Math.round( ( (float)op.outWidth / (float)op.outHeight ) * targetHeight );
				else if( targetHeight <= 0 )
					targetHeight = Math.round( ( (float)op.outHeight / (float)op.outWidth ) * targetWidth );
			}
			// Scales only when both targets exist and differ from the decoded size, and recycles
			// the sampled bitmap unless createScaledBitmap returned it unchanged.
			if( targetWidth > 0 && targetHeight > 0 && ( op.outWidth != targetWidth || op.outHeight != targetHeight ) )
			{
				Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
				if( scaled != decoded )
					decoded.recycle();
				decoded = scaled;
			}
		}
		
		return decoded;
    }
    
    public Point getArtSize(Context context)
    {
    	// A cached size returns without opening anything, so the descriptor opened earlier stays
    	// the one that getScaledArt decodes.
    	if( artSize != null )
    		return artSize;
    	
    	if( bitmap != null )
    	{
    		artSize = new Point(bitmap.getWidth(), bitmap.getHeight());
    		return artSize;
    	}

    	try
    	{
			ParcelFileDescriptor pfd = openArtDescriptor(context);
			if( pfd != null )
			{
				// Kept so getScaledArt can close it after decoding; the size comes from a
				// bounds-only pass that allocates no pixels.
				artFile = pfd;
				artDescriptor = pfd.getFileDescriptor();
				if( artDescriptor != null )
				{
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inJustDecodeBounds = true;
					BitmapFactory.decodeFileDescriptor(artDescriptor, null, op);
					artSize = new Point();
					artSize.x = op.outWidth;
					artSize.y = op.outHeight;
				}
			}
    	}
    	catch( Exception e ) { }
    	
    	return artSize;
    }
	
	public Bitmap getScaledArt(Context context, int targetWidth, int targetHeight)
	{
		getArtSize(context);
		
		Bitmap decoded = null;
		
		if( bitmap != null )
		{
			// One missing dimension follows the bitmap's aspect ratio: a 400x300 bitmap with
			// targetWidth 200 and targetHeight 0 gives height round(0.75*200)=150.
			if( ( targetWidth <= 0 && targetHeight > 0 ) || ( targetWidth > 0 && targetHeight <= 0 ) )
			{
				if( targetWidth <= 0 )
					targetWidth = Math.round( ( (float)bitmap.getWidth() / (float)bitmap.getHeight() ) * targetHeight );
				else if( targetHeight <= 0 )
					targetHeight = Math.round( ( (float)bitmap.getHeight() / (float)bitmap.getWidth() ) * targetWidth );
			}
			// no target size means the original size
			if( ( targetWidth <= 0 && targetHeight <= 0 ) || ( targetWidth == bitmap.getWidth() && targetHeight == bitmap.getHeight() ) )
				return bitmap;
			return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		}
		
		try
		{
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			
			// Null here means getArtSize could not open or measure the art, so null is returned.
			if( artDescriptor != null )
			{
				if( targetWidth <= 0 && targetHeight <= 0 )
					decoded = BitmapFactory.decodeFileDescriptor(artDescriptor, null, op);
				else decoded = decodeScaled(context.getContentResolver(), artDescriptor, targetWidth, targetHeight);
				// Each descriptor serves one decode and is then closed. Clearing both makes the next
				// call open and measure the art again.
				artDescriptor = null;
				artSize = null;
				artFile.close();
			}
		}
		catch( Exception e ) { }
		
		return decoded;
	}
	
	private ParcelFileDescriptor openArtDescriptor(Context context)
	{
		// Tries sources in order and returns the first descriptor that opens: the explicit art
		// URI, then album art for the track's album id, then the per-track albumart path.
		ParcelFileDescriptor pfd = null;
		ContentResolver contentResolver = context.getContentResolver();

		// URI direct
		if( artUri != null )
		{
			try
			{
				pfd = contentResolver.openFileDescriptor(artUri, "r");
				if( pfd != null )
					return pfd;
			}
			catch( Exception e ) {
				// A URI that throws is dropped so that later calls go straight to the track-id
				// lookups.
				artUri = null;
			}
		}

		if( trackId >= 0L )
		{
			try
			{
				// check album art
				Cursor cursor = contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media._ID + "=" + trackId, null, null
				);
				try
				{
					while( cursor.moveToNext() )
					{
						long albumId = cursor.getLong(0);

						try {
							pfd = contentResolver.openFileDescriptor(ContentUris.withAppendedId(ALBUM_ART_URI, albumId), "r");
							if( pfd != null )
								return pfd;
						}
						catch( Exception e ) { }
					}
				}
				finally {
					// Runs even when a descriptor is returned from inside the loop.
					cursor.close();
				}
				
				// check external URL
				pfd = contentResolver.openFileDescriptor(Uri.parse("content://media/external/audio/media/" + trackId + "/albumart"), "r");
				if( pfd != null )
					return pfd;
			}
			catch( Exception e ) { }
			
			return null;
		}

		return pfd;
	}
	
	/**
	 * Used on the next descriptor open; a size measured from another source stays cached until a
	 * decode clears it.
	 */
	public void setArtUri(Uri uri)
	{
		artUri = uri;
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
