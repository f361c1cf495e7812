/*
 * Runs a photo editing screen. A background task fetches the photo, resizes and center-crops it to
 * a square, shows it, and then starts a second task that fills a strip with effect thumbnails
 * built from it. The field objSrcImage holds the working bitmap that every transform, slider
 * adjustment and thumbnail effect starts from, while panelImage shows the current result. Rotate
 * and flip write straight back into objSrcImage, but thumbnail effects and slider changes only
 * replace what is shown until Apply or a tab switch copies the shown bitmap back into objSrcImage.
 * Thumbnail view ids count up from 1 in the order the thumbnails are added, and the effect task
 * maps each id back to the same effect call, so the two lists must stay in step. Save writes the
 * shown image to the device gallery and uploads it as Base64 JPEG for the current user.
 */
package com.synovik.synovik;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quararo.toobalib.helper.AccountHelper;
import com.quararo.toobalib.helper.GeneralHelper;
import com.quararo.toobalib.helper.ImageProcessor;
import com.quararo.toobalib.helper.Syncizer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class ScreenPhotoEditor extends Fragment {
        private View view;
        private ImageActionButton btnRotate, btnFlipHori, btnFlipVert,btnCrop, processContrast,processBrightness,processBlur;
    	/**
    	 * Id and label number for the next thumbnail. It starts at 1 so the first thumbnail, the
    	 * original, gets id 1, and only addThumbnail advances it.
    	 */
    	private int effectCount =1;
    	private LinearLayout thumbTransformNew;
    	/**
    	 * Name of the slider-driven adjustment last chosen in applyEffect. While it is empty,
    	 * releasing the slider changes nothing because no branch in onStopTrackingTouch matches.
    	 */
    	private String currentAction ="";
    	private SeekBar sekLowHigh;
    	/**
    	 * Last slider progress. onProgressChanged writes it and onStopTrackingTouch reads it once
    	 * the touch ends.
    	 */
    	private int SeekBarPosition =0;
    	 private enum actionTypes {
    	        rotate, horiFlip, vertFlip, crop, contrast, brightness, blur, noise
    	    }
    	 private Button btnCropIt;
    	 private ImageView panelImage;
    	 /**
    	  * Working bitmap that every effect starts from. It is null until FillImageASync has
    	  * finished loading the photo.
    	  */
    	 private Bitmap objSrcImage;
    	 private Bitmap imgSrc = null;
    	 private ImageProcessor objImageProcessor;
    	 
    	@Override
    	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	    ((ToobaHoard)getActivity()).changeHeading("PHOTO EDITOR");
    	    ((ToobaHoard)getActivity()).disableScroll();
    		view = inflater.inflate(R.layout.screen_editor, container, false);
            
            panelImage = (ImageView) view.findViewById(R.id.imgSource);
            btnCropIt = (Button) view.findViewById(R.id.btnCropIt);
            ((ToobaHoard)getActivity()).showLoading("Loading Image...");
            FillImageASync task = new FillImageASync();
            task.execute(panelImage);
            
            TextView btnTransform = (TextView) view.findViewById(R.id.btnTransform);
            TextView btnEffect = (TextView) view.findViewById(R.id.btnEffect);
            TextView btnProcess = (TextView) view.findViewById(R.id.btnProcess);
            // This instance serves the thumbnail presets, while transforms and slider adjustments
            // call static ImageProcessor methods.
            objImageProcessor =new ImageProcessor();
            
            // All three tabs share one listener, which tells them apart by view id.
            btnTransform.setOnClickListener(onTabListener);
            btnEffect.setOnClickListener(onTabListener);
            btnProcess.setOnClickListener(onTabListener);
          
            btnCrop = (ImageActionButton) view.findViewById(R.id.imgEffectCrop);
            btnRotate = (ImageActionButton) view.findViewById(R.id.imgEffectRotate);
            btnFlipHori = (ImageActionButton) view.findViewById(R.id.imgEffectFlipHor);
            btnFlipVert = (ImageActionButton) view.findViewById(R.id.imgEffectFlipVert);
            processContrast = (ImageActionButton) view.findViewById(R.id.processContrast);
            processBrightness = (ImageActionButton) view.findViewById(R.id.processBrightness);
            processBlur = (ImageActionButton) view.findViewById(R.id.processBlur);
            
            btnRotate.setText("Rotate");
            btnRotate.setIcon(getResources().getDrawable(R.drawable.rotate));
            btnFlipHori.setText("Flip X");
            btnFlipHori.setIcon(getResources().getDrawable(R.drawable.flip_hori));      
            btnFlipVert.setText("Flip Y");
            btnFlipVert.setIcon(getResources().getDrawable(R.drawable.flip));
            
            btnCrop.setText("Crop");
            btnCrop.setIcon(getResources().getDrawable(R.drawable.crop));
            processContrast.setText("Contrast");
            processContrast.setIcon(getResources().getDrawable(R.drawable.contrast));
            processBrightness.setText("Brightness");
            processBrightness.setIcon(getResources().getDrawable(R.drawable.brightness));
            processBlur.setText("Blur & Sharp");
            processBlur.setIcon(getResources().getDrawable(R.drawable.sharp));
            
            
            // Each action button routes to applyEffect with its own action type. Crop only
            // switches the screen into crop mode and computes nothing.
            btnCrop.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    applyEffect(panelImage, actionTypes.crop);
                }
            });
           
            processContrast.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    applyEffect(panelImage, actionTypes.contrast);
                }
            });
            
            processBrightness.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    applyEffect(panelImage, actionTypes.brightness);
                }
            });
            
            processBlur.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    applyEffect(panelImage, actionTypes.blur);
                }
            });
            
            btnRotate.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    applyEffect(panelImage, actionTypes.rotate);
                }
            });
            
            btnFlipHori.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {              
                    applyEffect(panelImage, actionTypes.horiFlip);
                }
            });
            
            btnFlipVert.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    applyEffect(panelImage, actionTypes.vertFlip);
                }
            });
            
            Button btnApply = (Button) view.findViewById(R.id.btnApply);
            btnApply.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Commits what is shown as the new working bitmap, so later effects build on a
					// previewed thumbnail or slider result. The cast expects the ImageView to hold
					// a BitmapDrawable, which it does while content is set only through
					// setImageBitmap.
					objSrcImage = ((BitmapDrawable) panelImage.getDrawable()).getBitmap();
				}
            });
           
            Button btnSave = (Button) view.findViewById(R.id.btnSave);
            btnSave.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Both the gallery save and the upload sit behind this check, so with no
					// network nothing is saved, not even to the device.
					if(Syncizer.isNetworkAvailable(getActivity().getApplicationContext())){
						AlertDialog.Builder saveDialog = new AlertDialog.Builder(getActivity());
					    saveDialog.setTitle("Save drawing");
					    saveDialog.setMessage("Save drawing to device Gallery?");
					    saveDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					    	@SuppressWarnings("deprecation")
							public void onClick(DialogInterface dialog, int which){
					    		// The saved and uploaded bitmap comes from the view's drawing
					    		// cache, that is the view as rendered, not objSrcImage. The cache
					    		// is released at the end of this handler.
					    		panelImage.setDrawingCacheEnabled(true);
					            // A random UUID gives each saved image its own title.
					            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), panelImage.getDrawingCache(), 
			    	            		UUID.randomUUID().toString()+".png", "drawing");	
					            
					            ByteArrayOutputStream bao = new ByteArrayOutputStream();
					            // The upload re-encodes the same cached bitmap as JPEG at quality
					            // 90, separately from the gallery insert above.
					            panelImage.getDrawingCache().compress(Bitmap.CompressFormat.JPEG,  90, bao);
					            // Base64.DEFAULT breaks the output into lines.
					            String ba1=Base64.encodeToString(bao.toByteArray(), Base64.DEFAULT);
					            
					            // Uploads under the current user's id. Each callback checks
					            // getActivity() because the response can arrive after the fragment
					            // has been detached.
					            Syncizer.setPhoto(String.valueOf(AccountHelper.getUserInfo().getUserId()), "p", ba1, new AsyncHttpResponseHandler(){
									@Override
									public void onSuccess(final String response) {
										if (getActivity() != null)
											GeneralHelper.showAlert(response, getActivity().getApplicationContext());
									}

									@Override
									public void onFailure(Throwable error, String content) {
										if (getActivity() != null)
											GeneralHelper.showAlert("Your photo could not be uploaded, please try again", getActivity());
									}
								});
					            
					            // Drops the cache built above, so a later save builds a fresh one
					            // from the image shown at that time.
					            panelImage.destroyDrawingCache();
					        }});
					    saveDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					    	public void onClick(DialogInterface dialog, int which){
					    		dialog.cancel();
					    }});
					    saveDialog.show();
					}
					else{
						GeneralHelper.showAlert("Please connect your device to internet to save your photo", getActivity().getApplicationContext());
					}
				}
            });
            
            sekLowHigh = (SeekBar) view.findViewById(R.id.sekLowHigh);
            // Effects are computed only when the touch ends, not on every progress tick. Each run
            // starts from objSrcImage at the last position, so moving the slider again replaces
            // the earlier adjustment instead of stacking on it.
            sekLowHigh.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				// True when the last progress change moved the thumb down, for example from 40 to
				// 25.
				private boolean isBack =false;		
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// These tests compare references. They match because currentAction is assigned
					// only these same literals in applyEffect, and Java interns string literals.
					if (currentAction=="contrast") {
		                updateBitmap(ImageProcessor.imgContrast(objSrcImage, SeekBarPosition));
		            } else if (currentAction== "brightness") {
		                updateBitmap(ImageProcessor.imgBrightness(objSrcImage, SeekBarPosition));
		            } else if (currentAction== "blur") {
		                // At position 0 blur shows the working image unchanged instead of calling
		                // imgBlur.
		                if (SeekBarPosition == 0) {
		                    updateBitmap(objSrcImage);
		                } else {
		                    updateBitmap(ImageProcessor.imgBlur(objSrcImage, SeekBarPosition));
		                }
		            } else if (currentAction== "noise") {
		                if (isBack) {
		                    updateBitmap(ImageProcessor.imgNoise(objSrcImage));
		                } else {
		                    updateBitmap(ImageProcessor.imgSmooth(objSrcImage, SeekBarPosition));
		                }
		            }
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {	}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Compares against the previous position before overwriting it. An equal value
					// counts as forward, so isBack becomes false.
					if (SeekBarPosition > progress)
		                isBack=true;
		            else
		            	isBack=false;
		            SeekBarPosition = progress;
				}}
            );
    		 return view;
    	}
    	
    	/**
    	 * Shared click handler for all effect thumbnails. It passes the view id as text to
    	 * ProcessImageASync, which parses it back to a number to pick the effect.
    	 */
    	private View.OnClickListener onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ProcessImageASync processEffect = new ProcessImageASync();
				String id = String.valueOf(v.getId());
				processEffect.execute(id);
			}
         };
         
    	/**
    	 * Shows only the tapped tab's panel and hides the other two. It then commits the shown
    	 * bitmap, clears every selection and hides the slider until a slider tool is chosen again.
    	 */
    	private View.OnClickListener onTabListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The panels are looked up on every click rather than kept in fields.
				ScrollView scrollTransform = (ScrollView) view.findViewById(R.id.scrollTransform);
				ScrollView scrollEffect = (ScrollView) view.findViewById(R.id.scrollEffect);
				ScrollView scrollProcessing = (ScrollView) view.findViewById(R.id.scrollProcessing);
				
				scrollTransform.setVisibility(View.GONE);
				scrollProcessing.setVisibility(View.GONE);
				scrollEffect.setVisibility(View.GONE);
				
				if(v.getId() == R.id.btnTransform){
					scrollTransform.setVisibility(View.VISIBLE);
				}
				else if(v.getId() == R.id.btnEffect){
					scrollEffect.setVisibility(View.VISIBLE);
				}
				else if(v.getId() == R.id.btnProcess){
					scrollProcessing.setVisibility(View.VISIBLE);
				}
				// Same commit as Apply. A thumbnail or slider preview becomes the working image
				// whenever the user switches tabs.
				objSrcImage = ((BitmapDrawable) panelImage.getDrawable()).getBitmap();
				deselectButtons();
				sekLowHigh.setVisibility(View.INVISIBLE);
			}};
		

		/**
		 * Rotate and the two flips replace objSrcImage at once, so repeated taps compound: two
		 * taps of Flip X apply two flips in turn. Contrast, brightness and blur only select the
		 * slider mode and show a hint. Every path ends by showing objSrcImage, which for the
		 * slider modes discards any preview that was not applied.
		 */
		public void applyEffect(ImageView panelImage, actionTypes varType) {
		    // deselectButtons also makes panelImage visible again and hides "crop it", which undoes
		    // an earlier crop mode.
		    deselectButtons();
		    switch (varType) {
		        case rotate:
		        	btnRotate.markSelected();
		        	objSrcImage= ImageProcessor.imgRotate(objSrcImage, 90);
		            break;
		        case horiFlip:
		        	btnFlipHori.markSelected();
		        	objSrcImage=ImageProcessor.imgFlip(objSrcImage, ImageProcessor.FLIP_HORIZONTAL);
		            break;
		        case vertFlip:
		        	btnFlipVert.markSelected();
		        	objSrcImage= ImageProcessor.imgFlip(objSrcImage, ImageProcessor.FLIP_VERTICAL);
		            break;
		        case crop:
		        	btnCrop.markSelected();
		            // Crop mode hides the image and shows the crop-it button. The next call to
		            // deselectButtons reverses both.
		            panelImage.setVisibility(View.INVISIBLE);
		            btnCropIt.setVisibility(View.VISIBLE);
		            break;
		        case contrast:
		            processContrast.markSelected();
		            sekLowHigh.setVisibility(View.VISIBLE);
		            currentAction = "contrast";
		            GeneralHelper.showAlert("Use Slider below the image to control Contrast", getActivity());
		            break;
		        case brightness:
		            processBrightness.markSelected();
		            sekLowHigh.setVisibility(View.VISIBLE);
		            currentAction = "brightness";
		            GeneralHelper.showAlert("Use Slider below the image to control Brightness", getActivity());
		            break;
		        case blur:
		            processBlur.markSelected();
		            sekLowHigh.setVisibility(View.VISIBLE);
		            currentAction = "blur";
		            GeneralHelper.showAlert("Use Slider below the image to control Blurneess & Sharpness of Photo", getActivity());
		            break;
		    }
		    panelImage.setImageBitmap(objSrcImage);
		}
		
		/**
		 * Applies one preset effect to objSrcImage on a background thread and shows the result
		 * through updateBitmap. It leaves objSrcImage itself as is, so each pick starts from the
		 * same working image rather than from the previous preview. It returns "true" or "false"
		 * as text for onPostExecute.
		 */
		public class ProcessImageASync extends AsyncTask<String,Void, String> {
	        @Override
	        protected String doInBackground(String... args) {
	            String s = "";
	              try{	
	            	  // Thumbnail view ids follow the order in which GenerateEffectThumbASync adds them
	            	  int i= Integer.parseInt(args[0]);
	            	  // Case n must repeat the call and arguments of the nth addThumbnail in
	            	  // GenerateEffectThumbASync, counting the original as 1, so a new effect
	            	  // needs a matching entry in both places. An id with no case leaves the image
	            	  // unchanged and still reports success.
	            	  switch(i){
					  case 1 :updateBitmap(objSrcImage);
					  break;
					  case 2 :updateBitmap(objImageProcessor.applyBlackFilter(objSrcImage));
					  break;
					  case 3 :updateBitmap(objImageProcessor.applyBoostEffect(objSrcImage, 1, 40));
					  break;
					  case 4 :updateBitmap(objImageProcessor.applyBoostEffect(objSrcImage, 2, 30));
					  break;
					  case 5 :updateBitmap(objImageProcessor.applyBoostEffect(objSrcImage, 3, 67));
					  break;
					  case 6 :updateBitmap(objImageProcessor.applyBrightnessEffect(objSrcImage, 80));
					  break;
					  case 7 :updateBitmap(objImageProcessor.applyColorFilterEffect(objSrcImage, 255, 0, 0));
					  break;
					  case 8 :updateBitmap(objImageProcessor.applyColorFilterEffect(objSrcImage, 0, 255, 0));
					  break;
					  case 9 :updateBitmap(objImageProcessor.applyColorFilterEffect(objSrcImage, 0, 0, 255));
					  break;
					  case 10 :updateBitmap(objImageProcessor.applyDecreaseColorDepthEffect(objSrcImage, 64));
					  break;
					  case 11 :updateBitmap(objImageProcessor.applyDecreaseColorDepthEffect(objSrcImage, 32));
					  break;
					  case 12 :updateBitmap(objImageProcessor.applyContrastEffect(objSrcImage, 70));
					  break;
					  case 13 :updateBitmap(objImageProcessor.applyEmbossEffect(objSrcImage));
					  break;
					  case 14 :updateBitmap(objImageProcessor.applyEngraveEffect(objSrcImage));
					  break;
					  case 15 :updateBitmap(objImageProcessor.applyFleaEffect(objSrcImage));
					  break;
					  case 16 :updateBitmap(objImageProcessor.applyGaussianBlurEffect(objSrcImage));
					  break;
					  case 17 :updateBitmap(objImageProcessor.applyGammaEffect(objSrcImage, 1.8, 1.8, 1.8));
					  break;
					  case 18 :updateBitmap(objImageProcessor.applyGreyscaleEffect(objSrcImage));
					  break;
					  case 19 :updateBitmap(objImageProcessor.applyHueFilter(objSrcImage, 2));
					  break;
					  case 20 :updateBitmap(objImageProcessor.applyInvertEffect(objSrcImage));
					  break;
					  case 21 :updateBitmap(objImageProcessor.applyMeanRemovalEffect(objSrcImage));
					  break;
					  case 22 :updateBitmap(objImageProcessor.applyRoundCornerEffect(objSrcImage, 45));
					  break;
					  case 23 :updateBitmap(objImageProcessor.applySaturationFilter(objSrcImage, 1));
					  break;
					  case 24 :updateBitmap(objImageProcessor.applySepiaToningEffect(objSrcImage, 10, 1.5, 0.6, 0.12));
					  break;
					  case 25 :updateBitmap(objImageProcessor.applySepiaToningEffect(objSrcImage, 10, .88, 2.45, 1.43));
					  break;
					  case 26 :updateBitmap(objImageProcessor.applySepiaToningEffect(objSrcImage, 10, 1.2, .87, 2.1));
					  break;
					  case 27 :updateBitmap(objImageProcessor.applySmoothEffect(objSrcImage, 100));
					  break;
					  case 28 :updateBitmap(objImageProcessor.applyShadingFilter(objSrcImage, 0xFF00FFFF));
					  break;
					  case 29 :updateBitmap(objImageProcessor.applyShadingFilter(objSrcImage, 0xFFFFFF00));
					  break;
					  case 30 :updateBitmap(objImageProcessor.applyShadingFilter(objSrcImage, 0xFF00FF00));
					  break;
					  case 31 :updateBitmap(objImageProcessor.applyTintEffect(objSrcImage, 100));
					  break;
					  }
	            	  s= "true";
	              } catch(Exception e) {
	            	  // A non-numeric id or an exception thrown by an effect ends up here and is
	            	  // reported as "false".
	            	  Log.i("ESE", e.getMessage().toString());
	            	  s= "false";
	            }
	              return s;
	        }
	    @Override
	    protected void onPostExecute(String result) {
	    	((ToobaHoard)getActivity()).hideLoading();
	    	// The user has left the editor: nothing to tell.
	    	if (getActivity() == null)
	    		return;
	    	// Picks the message from the text result that doInBackground returned.
	    	if(result.equals("true"))
	            GeneralHelper.showAlert("Effects applied successfully", getActivity());
	    	else
	            GeneralHelper.showAlert("Error while processing Image", getActivity());
	      }
		}  
		    
		/**
		 * Called on the background thread of GenerateEffectThumbASync. It builds the thumbnail
		 * button there and hands only addView to the UI thread. An exception thrown here, for
		 * example when getActivity() returns null after the fragment is detached, is caught so
		 * that one thumbnail is skipped.
		 */
		private void addThumbnail(Bitmap bmp, String txt){
			try{
		    	// Final so that the UI-thread runnable below can use it.
		    	final LinearLayout thumbTransform = (LinearLayout) view.findViewById(R.id.thumbTransformNew);
		    	final EffectActionButton imgLocal =new EffectActionButton(getActivity().getApplicationContext());
		    	   	
		    	imgLocal.setImageSource(bmp);
		    	// Ids start at 1 and rise by one per call, on the calling background thread and in
		    	// call order. They therefore track the order of the addThumbnail calls even though
		    	// the views are attached later on the UI thread.
		    	imgLocal.setId(effectCount);
		    	// The label test compares references. It matches the "Effect" literal passed by
		    	// GenerateEffectThumbASync; any other label, such as "Orignal", is shown as given.
		    	imgLocal.setTextSource(txt=="Effect"?"Effect" + effectCount:txt);
		    	// Every thumbnail shares this one listener, and the id set above is what tells
		    	// them apart. For example, the sixth call gets id 6, label "Effect6", and selects
		    	// case 6 in ProcessImageASync.
		    	imgLocal.setOnClickListener(onClickListener);
		    	effectCount++;
		    	
		    	getActivity().runOnUiThread(new Runnable() {
		    	    public void run() {
		    	    	thumbTransform.addView(imgLocal);
		    	    }
		    	});
		    }
		    catch(Exception e1){Log.i("THE BUG",e1.getMessage());}
		}
		
		/**
		 * Can be called from background threads: it posts the display change to the UI thread and
		 * looks the ImageView up again from view. It never changes objSrcImage, so what it shows
		 * stays a preview until it is committed.
		 */
		public void updateBitmap(final Bitmap bmp){
			try{
		    	getActivity().runOnUiThread(new Runnable() {
		    	    public void run() {
		    	    	ImageView panelImage = (ImageView) view.findViewById(R.id.imgSource);
		    	    	panelImage.setImageBitmap(bmp);
		    	    }
		    	});
		    }
		    catch(Exception e1){Log.i("EXE ON",e1.getMessage());}
		}
		
        /**
         * Shrinks the loaded bitmap with imgThumbnail, then adds the original plus 30 presets, 31
         * thumbnails in all. Each preset is computed from that same thumbnail rather than from the
         * previous effect.
         */
        public class GenerateEffectThumbASync extends AsyncTask<Bitmap, Void, String> {
            @Override
            protected String doInBackground(Bitmap... args) {
                String s = "";
                  try{
                	  Bitmap tmpBMP= ImageProcessor.imgThumbnail(args[0]);
                	  // This must stay the first call so the original receives id 1.
                	  addThumbnail(tmpBMP, "Orignal");
                	  addThumbnail(objImageProcessor.applyBlackFilter(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyBoostEffect(tmpBMP, 1, 40), "Effect");
                	  addThumbnail(objImageProcessor.applyBoostEffect(tmpBMP, 2, 30), "Effect");
                	  addThumbnail(objImageProcessor.applyBoostEffect(tmpBMP, 3, 67), "Effect");
                	  addThumbnail(objImageProcessor.applyBrightnessEffect(tmpBMP, 80), "Effect");
                	  addThumbnail(objImageProcessor.applyColorFilterEffect(tmpBMP, 255, 0, 0), "Effect");
                	  addThumbnail(objImageProcessor.applyColorFilterEffect(tmpBMP, 0, 255, 0), "Effect");
                	  addThumbnail(objImageProcessor.applyColorFilterEffect(tmpBMP, 0, 0, 255), "Effect");
                	  addThumbnail(objImageProcessor.applyDecreaseColorDepthEffect(tmpBMP, 64), "Effect");
                	  addThumbnail(objImageProcessor.applyDecreaseColorDepthEffect(tmpBMP, 32), "Effect");
                	  addThumbnail(objImageProcessor.applyContrastEffect(tmpBMP, 70), "Effect");
                	  addThumbnail(objImageProcessor.applyEmbossEffect(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyEngraveEffect(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyFleaEffect(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyGaussianBlurEffect(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyGammaEffect(tmpBMP, 1.8, 1.8, 1.8), "Effect");
                	  addThumbnail(objImageProcessor.applyGreyscaleEffect(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyHueFilter(tmpBMP, 2), "Effect");
                	  addThumbnail(objImageProcessor.applyInvertEffect(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyMeanRemovalEffect(tmpBMP), "Effect");
                	  addThumbnail(objImageProcessor.applyRoundCornerEffect(tmpBMP, 45), "Effect");
                	  addThumbnail(objImageProcessor.applySaturationFilter(tmpBMP, 1), "Effect");
                	  addThumbnail(objImageProcessor.applySepiaToningEffect(tmpBMP, 10, 1.5, 0.6, 0.12), "Effect");
                	  addThumbnail(objImageProcessor.applySepiaToningEffect(tmpBMP, 10, .88, 2.45, 1.43), "Effect");
                	  addThumbnail(objImageProcessor.applySepiaToningEffect(tmpBMP, 10, 1.2, .87, 2.1), "Effect");
                	  addThumbnail(objImageProcessor.applySmoothEffect(tmpBMP, 100), "Effect");
                	  addThumbnail(objImageProcessor.applyShadingFilter(tmpBMP, 0xFF00FFFF), "Effect");
                	  addThumbnail(objImageProcessor.applyShadingFilter(tmpBMP, 0xFFFFFF00), "Effect");
                	  addThumbnail(objImageProcessor.applyShadingFilter(tmpBMP, 0xFF00FF00), "Effect");
                	  addThumbnail(objImageProcessor.applyTintEffect(tmpBMP, 100), "Effect");
                	  // An exception from an effect skips the remaining calls, leaves the
                	  // thumbnails already added in place, and reports "false".
                	  s= "true";
                  } catch(Exception e) {s= "false";}
                  return s;
            }
        @Override
        protected void onPostExecute(String result) {
        	((ToobaHoard)getActivity()).hideLoading();
        	// The user has left the editor: nothing to tell.
        	if (getActivity() == null)
        		return;
        	if(result.equals("true"))
                GeneralHelper.showAlert("Image loaded successfully", getActivity());
        	else
                GeneralHelper.showAlert("Problem occuring while loading Image", getActivity());
          }
        }  
        
        /**
         * Loads GeneralHelper.photoUrl synchronously with Picasso's get(), which is why it runs in
         * the background. The photo is resized to a square of tmpSize and center-cropped, so an
         * editor_height of 600 gives a 600 by 600 bitmap. Only after objSrcImage is set does it
         * start the thumbnail task and post the image to panelImage.
         */
        public class FillImageASync extends AsyncTask<ImageView, Void, String> {
            @Override
            protected String doInBackground(ImageView... args) {
                // The result stays "false" if anything before the final assignment throws,
                // including a failed download.
                String s = "false";
                  try{
                	  int tmpSize =getActivity().getApplicationContext().getResources().getInteger(R.integer.editor_height);
                	  objSrcImage = Picasso.with(getActivity().getApplicationContext()).load(GeneralHelper.photoUrl)
                			  .resize(tmpSize, tmpSize).centerCrop().get();
                	  GenerateEffectThumbASync generateThumbAsync = new GenerateEffectThumbASync();
                	  // Thumbnail generation starts only once the full image exists, and it works
                	  // from that same bitmap.
                	  generateThumbAsync.execute(objSrcImage);
                	  getActivity().runOnUiThread(new Runnable() {
                		    public void run() {
                		        panelImage.setImageBitmap(objSrcImage);
                		    }
                		});
                      s= "true";
                  } catch(Exception e) {s= "false";}
                  return s;
            }
        @Override
        protected void onPostExecute(String result) {
        	((ToobaHoard)getActivity()).hideLoading();
        	// The user has left the editor: nothing to tell.
        	if (getActivity() == null)
        		return;
        	if(result.equals("true"))
                GeneralHelper.showAlert("Image loaded successfully", getActivity());
        	else
                GeneralHelper.showAlert("Problem occuring while loading Image", getActivity());
          }
        }  
        
        /**
         * Resets all seven action buttons and leaves crop mode. applyEffect calls it first so only
         * the chosen button ends up selected, and the tab listener calls it on every tab change.
         */
        private void deselectButtons(){
            btnRotate.markUnselected();
            btnFlipHori.markUnselected();
            btnFlipVert.markUnselected();
            btnCrop.markUnselected();
            processContrast.markUnselected();
            processBrightness.markUnselected();
            processBlur.markUnselected();
            panelImage.setVisibility(View.VISIBLE);
            btnCropIt.setVisibility(View.GONE);
        }
}
