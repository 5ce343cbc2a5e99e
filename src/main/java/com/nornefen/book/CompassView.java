package com.nornefen.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.nornefen.book.models.Place;

import java.util.Date;

public class CompassView extends View 
{
    private Paint paint;
    private Bitmap dialBitmap;
    private Bitmap arrowBitmap;
    private Bitmap coverBitmap;
    private Bitmap arrowBitmapUnknown;
    private Bitmap directionBitmap; 

    private Location currentLocation;
    private Place currentPlace;
    private float north = -0.5235988f;        // direction the compass is pointing
    private float bearing;
    private float MNBearing;

    public CompassView(Context context, AttributeSet as) 
    {
        super(context, as);
    }


    /**
     * This will draw the compass.
     * The painter draws the inner compass first, then the direction arrows, then the outer compass and then the arrow.
     */
    @Override 
    protected void onDraw(Canvas canvas) 
    {
        paint = new Paint();                                // creates a new paint object, this will be used to paint each image onto the canvas
        canvas.drawColor(0);                                // sets the background colour, which will be transparent
        paint.setAntiAlias(true);                           // antialias improves the appearance of scaled images.
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // Layer order matters because each later draw paints over the earlier ones. The dial goes
        // first, then the direction marks, then the cover, and the arrow ends up on top.
        drawInnerCompass(canvas);                           // draws the inner compass
        drawCompassDirectionArrows(canvas);                 // draws the direction arrows
        drawOuterCompass(canvas);                           // draws the outer compass
        drawArrow(canvas, currentPlace);                        // draws the arrow 
    }


    /**
     * This will draw the arrow pointing to the destination.
     * @see onDraw() - This draws the compass and calls this method.
     */
    private void drawArrow(Canvas canvas, Place place)
    {    	
        int potW = getWidth();
        int potH = getHeight();
        int w = potW / 2;                                   // half the width of the view
        int h = potH / 2;                                   // half the height of the view 

   	    // The arrow points to the destination only when both a location and a place are set. With
   	    // a location but no place, nothing is drawn here.
   	    if (currentLocation != null && currentPlace != null)
        {
      	    // Each bitmap is decoded once, on first draw, and then reused. Decoding inside onDraw
      	    // on every frame would be costly.
      	    if(arrowBitmap == null)
    		    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_latest);

            // Translating to the view centre lets the rect below be centred on the origin, so the
            // rotation pivots around the middle of the view.
            canvas.save();        
            canvas.translate(w, h);             
            // Scale so the bitmap's diagonal (side times sqrt(2)) fits the smaller view dimension,
            // which keeps the image inside the view at any rotation. For a 600x600 view and a
            // 300x300 bitmap the scale is 600 / (300 * 1.414) ≈ 1.414, giving 424x424.
            float potPerImage = Math.min(potW / (float)(arrowBitmap.getWidth() * Math.sqrt(2)), potH / (float)(arrowBitmap.getHeight() * Math.sqrt(2)));
            int imgDstW = (int) (arrowBitmap.getWidth() * potPerImage);
            int imgDstH = (int) (arrowBitmap.getHeight() * potPerImage);

            bearing = currentLocation.bearingTo(place.getLocation());
            // GeomagneticField expects the time in milliseconds since the epoch. Declination is
            // computed for the current position and moment on every draw.
            GeomagneticField magField = new GeomagneticField((float)currentLocation.getLatitude(),(float)currentLocation.getLongitude(),
                                                    (float)currentLocation.getAltitude(), new Date().getTime());
            // Canvas rotation is in degrees. The dial rotation is minus the magnetic heading; the
            // true heading is that plus the local declination, so the declination is subtracted
            // before the true bearing to the destination is added, and the arrow turns with the dial.
            MNBearing = north - magField.getDeclination() + bearing;
            // This only changes the stored bearing into the 0..360 range. The rotation above has
            // already used the raw value, which bearingTo gives in -180..180.
            if (bearing < 0)
                bearing = bearing + 360;

            canvas.rotate(MNBearing);
		    // The destination rect spans 2/3 of the scaled size on each side of the centre, so the
		    // drawn width is 4/3 of imgDstW. For 424 that is -282..282, about 565 px, which still
		    // fits the 600 px view.
		    canvas.drawBitmap(arrowBitmap, new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight()), new Rect(-imgDstW * 2/3, -imgDstH * 2/3, imgDstW * 2/3, imgDstH * 2/3), paint);

            canvas.save();
	    	canvas.restore();  
	    	canvas.restore();
	        
	        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(13);
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(30);
            textPaint.setColor(Color.RED);
    	}
   	    else if(currentLocation == null)
	    {
            Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
            tp.setTextSize(13);
            tp.setColor(Color.RED);
            tp.setTextAlign(Paint.Align.LEFT);

            if(arrowBitmapUnknown == null)
                arrowBitmapUnknown = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_latest);

	    	canvas.save();
	    	canvas.translate(w, h);
            float potPerImage = Math.min(potW / (float)(arrowBitmapUnknown.getWidth() * Math.sqrt(2)), potH / (float)(arrowBitmapUnknown.getHeight() * Math.sqrt(2)));
            
            int imgDstW = (int) (arrowBitmapUnknown.getWidth() * potPerImage);
            int imgDstH = (int) (arrowBitmapUnknown.getHeight() * potPerImage);

            canvas.drawBitmap(arrowBitmapUnknown, new Rect(0, 0, arrowBitmapUnknown.getWidth(), arrowBitmapUnknown.getHeight()), 
                              new Rect(-imgDstW * 2/3, -imgDstH * 2/3, imgDstW * 2/3, imgDstH * 2/3), tp);         
		    canvas.restore();  
	    }
    }


    /**
     * This method draws the direction arrows on the compass
     * @see onDraw() - This draws the compass and calls this method.
     */
    @SuppressWarnings("deprecation")
	private void drawCompassDirectionArrows(Canvas canvas) 
    {
        int potW = getWidth();
        int potH = getHeight();
        int w = potW / 2;                                    // half the width of the view
        int h = potH / 2;                                    // half the height of the view 

	   	if(directionBitmap == null)
            directionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.direction_latest);
	   	
	   	canvas.save();        
	   	canvas.translate(w, h);
        float potPerImage = Math.min(potW / (float)(directionBitmap.getWidth() * Math.sqrt(2)), potH / (float)(directionBitmap.getHeight() * Math.sqrt(2)));

        int imgDstW = (int) (directionBitmap.getWidth() * potPerImage);
        int imgDstH = (int) (directionBitmap.getHeight() * potPerImage);
	    
        canvas.drawBitmap(directionBitmap, new Rect(0, 0, directionBitmap.getWidth(), directionBitmap.getHeight()), 
                          new Rect(-imgDstW * 2/3, -imgDstH * 2/3, imgDstW * 2/3, imgDstH * 2/3), paint);         
	    canvas.restore();  
    }

    
    /**
     * This rotates by north and draws the inner compass dial.
     * @see onDraw() - This draws the compass and calls this method.
     */
    @SuppressWarnings("deprecation")
	private void drawInnerCompass(Canvas canvas)
    {
        int potW = getWidth();
        int potH = getHeight();
        int w = potW / 2;                                    // half the width of the view
        int h = potH / 2;                                    // half the height of the view 

	   	if(dialBitmap == null)
   		    dialBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dial_latest);

	   	canvas.save();        
	   	canvas.translate(w, h);
	   	// Only the inner dial follows north. The direction marks and the cover are drawn
	   	// unrotated.
	   	canvas.rotate(north);

        float potPerImage = Math.min(potW / (float)(dialBitmap.getWidth() * Math.sqrt(2)), potH / (float)(dialBitmap.getHeight() * Math.sqrt(2)));

        int imgDstW = (int) (dialBitmap.getWidth() * potPerImage);
        int imgDstH = (int) (dialBitmap.getHeight() * potPerImage);
	    
        canvas.drawBitmap(dialBitmap, new Rect(0, 0, dialBitmap.getWidth(), dialBitmap.getHeight()), 
                            new Rect(-imgDstW * 2/3, -imgDstH * 2/3, imgDstW * 2/3, imgDstH * 2/3), paint);         
	    canvas.restore();  
    }
    
    
    /**
     * This will draw the compass cover
     * @see onDraw() - This draws the compass and calls this method.
     */
    @SuppressWarnings("deprecation")
	private void drawOuterCompass(Canvas canvas) 
    {
        int potW = getWidth();
        int potH = getHeight();
        int w = potW / 2;                                    // half the width of the view
        int h = potH / 2;                                    // half the height of the view 

	   	if(coverBitmap == null)
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover_latest);

	   	canvas.save();        
	   	canvas.translate(w, h);
        float potPerImage = Math.min(potW / (float)(coverBitmap.getWidth() * Math.sqrt(2)), potH / (float)(coverBitmap.getHeight() * Math.sqrt(2)));

        int imgDstW = (int) (coverBitmap.getWidth() * potPerImage);
        int imgDstH = (int) (coverBitmap.getHeight() * potPerImage);
	    
        canvas.drawBitmap(coverBitmap, new Rect(0, 0, coverBitmap.getWidth(), coverBitmap.getHeight()), 
                            new Rect(-imgDstW * 2/3, -imgDstH * 2/3, imgDstW * 2/3, imgDstH * 2/3), paint);         
	    canvas.restore();  
    }


    /**
     * This sets north.
     */
    public void setNorth(float north) 
    {
        // The value is used as canvas rotation in degrees. It takes effect on the next draw; this
        // setter does not request a redraw.
        this.north = north;
    }


    /**
     * This sets the current location used to compute the bearing.
     */
    public void setCurrentLocation(Location currentLocation)
    {
        // A null location switches the view to the unrotated arrow on the next draw.
        this.currentLocation = currentLocation;
    }


    /**
     * This sets the destination place the arrow points to.
     */
    public void setCurrentPlace(Place currentPlace)
    {
        // A null place hides the arrow while a location is set.
        this.currentPlace = currentPlace;
    }
}
