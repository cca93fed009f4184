/*
 * Shows the signed-in user's profile and sends edits to the server. On creation it reads the saved
 * values from the "Mypreferences" file, fills the text fields and the state and city spinners from
 * the local database, and loads the stored picture with Picasso. If the local database has no city
 * data, it first downloads the state and city lists, inserts them, and rebuilds the spinners. A
 * picture taken with the camera or picked from the gallery is downsampled, rotated by its EXIF
 * tag, and Base64-encoded into encodedString. The update button sends that string with the form
 * fields, and a successful reply is written back to the preferences.
 */
package earn.ads.earningads.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import earn.ads.earningads.Activities.Home_page;
import earn.ads.earningads.Login.MainActivity;
import earn.ads.earningads.R;
import earn.ads.earningads.Utility.Utils;
import earn.ads.earningads.classes.database;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class Profile extends Fragment {
    View view;
    Context mContext;
    SharedPreferences preferences, prefs;
    /**
     * picturePath holds the file path of the last image decoded in onActivityResult. filename is
     * set only by the gallery branch.
     */
    public String picturePath, filename;
    private static final String IMAGE_DIRECTORY_NAME = "Hello Camera";
    public Uri fileUri;
    /**
     * Set to "jpg" for camera shots, and for gallery picks to whatever getFileType derives from
     * the path.
     */
    public String ext = "";
    String PREFS_NAME = "image";
    ImageView camera_upload, gallery,camera;
    Button cncl_btn;
    FrameLayout place_auto_complete;
    Button update;
    /**
     * Holds the "file:"-prefixed absolute path that createImageFile wrote. onActivityResult reads
     * it for request code 0, and it is stored under the "photoPath" key of the saved state.
     */
    String mCurrentPhotoPath;
    GifImageView loader;
    /**
     * selected_pos is the live position in the city spinner and is written to "selected_pos".
     * saved_pos is read once at creation to restore that position. Both are list positions, not
     * city ids.
     */
    int selected_pos,saved_pos;
    String emailPattern;
    ArrayAdapter adapter_state, adapter_city;
    Spinner select_state, select_city;
    String st_name, ct_name, state_id, city_id, city_state_id;
    /**
     * getState_id is indexed by the state spinner's position and getCity_id by the city spinner's
     * position, so each must run parallel to the name list shown in its spinner.
     */
    List<String> getState, getCity, getCity_id, getState_id;
    String userAddress, userPin, userName, user_Name, usermail_id , user_address, mail, mailId;
    database db;
    /**
     * selected_state_id and selected_city_id come only from the spinner listeners. They stay null
     * until a listener fires, and the update check rejects null.
     */
    String state_name, city_name, postal_code, selected_state_id, selected_city_id;
    String selected_StId, selected_CtId;
    CircleImageView profile_pic;
    String profilepic, user_name, pin_code, stateId, cityId, pincode, img_url;
    EditText name, address, pin, email;
    ImageView settings_editprofile;
    ProgressBar small_loader;
    Bitmap profilePic2, profilePic;
    String token, userId;
    String setPic = "";
    /**
     * Holds the Base64 JPEG of a newly chosen picture, or "" when none was chosen. It is sent as
     * userImage and cleared again after a successful update.
     */
    String encodedString;
    RelativeLayout rel_st;
    Uri picUri,imageUri;
    Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile, container, false);
        mContext = getContext();
        // A camera result can arrive after the fragment has been rebuilt, so the path written by
        // createImageFile is read back here before any result is handled.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photoPath");
        }
        encodedString = "";

        // The library is initialised before getState_cityList below issues the first request.
        AndroidNetworking.initialize(mContext);
        db=new database(mContext);
        //to fetch the state_city list
        boolean chktable = db.checkForCity();
        // The download runs asynchronously, so the spinners built below first use whatever the
        // database already holds. They are filled again from setspinnerDetails once the response
        // has been stored.
        if (!chktable) {
            getState_cityList();
        }

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        camera = view.findViewById(R.id.camera);
        profile_pic = view.findViewById(R.id.profile_pic);
        name = view.findViewById(R.id.f_name);
        email = view.findViewById(R.id.email);
        address = view.findViewById(R.id.address);
        pin = view.findViewById(R.id.pin);
        settings_editprofile = view.findViewById(R.id.settings_editprofile);
        place_auto_complete = view.findViewById(R.id.place_autocomplete_fragment);
        update = view.findViewById(R.id.update_profile);
        loader = view.findViewById(R.id.loader);
        small_loader = view.findViewById(R.id.small_loader);
        select_state = view.findViewById(R.id.state);
        select_city = view.findViewById(R.id.city);
        rel_st = view.findViewById(R.id.rel_state);

        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The Next action on the email field hides the keyboard and opens the state
                // dropdown. The listener returns false, so the default IME handling still runs.
                if (actionId==EditorInfo.IME_ACTION_NEXT) {
                    Utils.hideSoftKeyboard(getActivity());
                    select_state.requestFocus();
                    select_state.performClick();
                }
                return false;
            }
        });

        //email address validation
        emailPattern = Patterns.EMAIL_ADDRESS.pattern();

        // prefs and preferences are opened on the same file name, so reads through either one see
        // the same stored values.
        prefs = getActivity().getSharedPreferences("Mypreferences",
                Context.MODE_PRIVATE);
        //reading preferences
        preferences = getActivity().getSharedPreferences("Mypreferences",
                Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        userId = preferences.getString("userId", null);

        prefs = getActivity().getSharedPreferences("Mypreferences",
                Context.MODE_PRIVATE);
        profilepic = prefs.getString("image_url", null);
        user_name = prefs.getString("userName", null);
        pin_code = prefs.getString("pincode", null);
        selected_StId = prefs.getString("stateId", null);
        selected_CtId=prefs.getString("cityId",null);
        user_address = prefs.getString("userAddress", null);
        // Defaults to 0, the first city, when no position has been saved yet.
        saved_pos=prefs.getInt("selected_pos",0);
        mail = prefs.getString("user_mail", null);

        // Must run after the reads above. getState_list uses selected_StId, and the state listener
        // uses selected_CtId and saved_pos.
        setspinnerDetails();

        return view;

    }

    /**
     * Builds the state adapter, wires both spinner listeners, fills the form, and installs the
     * click handlers. It runs once from onCreateView and again after the state and city download,
     * and each run replaces the adapters and listeners.
     */
    private void setspinnerDetails() {
        getState_list(db,select_state);
        getcity_list(db, select_city);

        //initialize the array
        if (getCity_id == null&&getState_id==null) {
            getCity_id = new ArrayList<>();
            getState_id=new ArrayList<>();
        } else {
            getCity_id.clear();
            getState_id.clear();
        }


        // The state listener maps a position to an id through this list, so getstate_id must
        // return ids in the same order in which getState_name returns names.
        getState_id = db.getstate_id();
        select_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selected_state_id = getState_id.get(position);

                if (getCity == null) {
                    getCity = new ArrayList<>();
                } else {
                    getCity.clear();
                }

                // Each state selection loads that state's city names and ids and installs a new
                // city adapter built from them.
                getCity = db.getcity_name(selected_state_id);
                getCity_id = db.getcity_id(selected_state_id);

                adapter_city = new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, getCity);
                adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                select_city.setAdapter(adapter_city);

                // The saved city position is restored only when a city id was stored and the
                // position fits the new list. For example, saved_pos 5 with three cities is
                // ignored. Because it is a position, it applies to whichever state is currently
                // selected.
                if(selected_CtId!=null) {

                    if (saved_pos < getCity.size()) {
                        select_city.setSelection(saved_pos);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        select_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Records the city id for the update request and saves the position at once with a
                // synchronous commit, so the next creation can restore it.
                selected_city_id = getCity_id.get(position);
                selected_pos = position;

                SharedPreferences.Editor editor=prefs.edit();
                editor.putInt("selected_pos",selected_pos).commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs after both adapters exist, so the text fields and picture are set once the spinners
        // are in place.
        setDetails();

        settings_editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home_page)(getActivity())).load_fragment(new settingss());
            }
        });

        //send updated details to the server
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean status = Utils.isNetworkConnectedAvail(getContext());
                if (status) {
                    {
                        // The loader is shown before validation. Every rejection branch hides it
                        // again, and on the updateProfile path it stays visible until the request
                        // answers.
                        loader.setVisibility(View.VISIBLE);

                        userName = name.getText().toString();
                        userAddress = address.getText().toString();
                        userPin = pin.getText().toString();
                        usermail_id = email.getText().toString().trim();

                        if (userName.length() != 0 && userAddress.length() != 0 && selected_state_id != null && selected_state_id.length() != 0 &&
                                selected_city_id != null && selected_city_id.length() != 0 && userPin.length() != 0 && usermail_id.length() != 0 ) {

                            // String.matches tests the whole trimmed input against the platform
                            // email pattern, so surrounding text makes the check fail.
                            if(!usermail_id.matches(emailPattern))
                            {
                                Utils.showToast(getContext(), "Invalid email address", 700);
                                loader.setVisibility(View.GONE);
                            }else  if (userPin.length() < 6) {

                                    Utils.showToast(getContext(), getString(R.string.validating_pin), 100);
                                    loader.setVisibility(View.GONE);
                                } else {
                                updateProfile();
                            }
                        } else {
                            loader.setVisibility(View.GONE);
                            // These messages cover only name, mail, pin and address, in that
                            // order. A missing state or city id matches none of them, so in that
                            // case only the loader is hidden.
                            if (userName.length() == 0) {
                                Utils.showToast(getContext(), "Name " + getString(R.string.validating_field), 1000);
                            } else if(usermail_id.length() == 0){
                                Utils.showToast(getContext(), "Mail id " + getString(R.string.validating_field), 1000);
                            } else if (userPin.length() == 0) {
                                Utils.showToast(getContext(), "Pin no. " + getString(R.string.validating_field), 1000);
                            } else if (userAddress.length() == 0) {
                                Utils.showToast(getContext(), "Address " + getString(R.string.validating_field), 1000);
                            }
                        }
                    }
                } else {
                    Utils.showToast(getContext(), getString(R.string.net_connection), 1000);
                }
            }
        });

        //click to upload pic
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_dialouge();  //dialouge to select gallery or open camera
            }
        });

    }

    private void getcity_list(database db, Spinner select_city) {

    }

    /**
     * Replaces the state name list with the database contents and sets the spinner's adapter from
     * it.
     */
    private void getState_list(database db, Spinner select_state) {
        if (getState == null) {
            getState = new ArrayList<>();
        } else {
            getState.clear();
        }

        getState = db.getState_name();
        adapter_state = new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, getState);
        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        select_state.setAdapter(adapter_state);

        if (selected_StId != null) {
            // The stored state id becomes a position by subtracting one, so stateId "4" selects
            // position 3. This holds only while ids run 1, 2, 3 in the order of getState_name. A
            // non-numeric stored id makes parseInt throw NumberFormatException.
            int state_ID = Integer.parseInt(selected_StId) - 1;
            select_state.setSelection(state_ID);
        }

    }

    //sets the details from preferences
    private void setDetails() {

        // The small loader is hidden by both Picasso callbacks and by the no-picture branch. When
        // the device is offline with a stored URL, only the toast below is shown.
        small_loader.setVisibility(View.VISIBLE);
        name.setText(user_name);
        pin.setText(pin_code);
        address.setText(user_address);
        email.setText(mail);

        Log.d("pic***", "" + profilepic);
        // profilepic is the "image_url" value read in onCreateView. When it is missing, the
        // bundled user drawable is shown instead.
        if (profilepic != null) {
            Boolean status = Utils.isNetworkConnectedAvail(getContext());
            if (status) {
                //set imageurl to image view
                Picasso.with(getContext())
                        .load(profilepic)
                        .into(profile_pic, new Callback() {
                            @Override
                            public void onSuccess() {

                                small_loader.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onError() {
                                small_loader.setVisibility(View.INVISIBLE);
                            }
                        });
            } else {
                Utils.showToast(getContext(), getString(R.string.net_connection), 1000);
            }
        } else if (profilepic == null) {
            profile_pic.setImageResource(R.drawable.user);
            small_loader.setVisibility(View.INVISIBLE);
        }
    }

    //Update user profile details
    private void updateProfile() {

        // The request body has the shape {"earningAdds":{...}}. userImage is "" unless a new
        // picture was chosen since the last successful update.
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {

            json.put("userId", userId);
            json.put("userName", userName);
            json.put("emailId", usermail_id);
            json.put("address", userAddress);
            json.put("stateId", selected_state_id);
            json.put("cityId", selected_city_id);
            json.put("pincode", userPin);
            json.put("userImage", encodedString);
            json.put("tokenNumber", token);


            jsonObject.put("earningAdds", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is assembled from string resources as http + server + "/" + folder + "/" + the
        // endpoint name.
        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.update_user);

        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The loader is hidden as soon as any response arrives, before the reply
                        // is parsed.
                        loader.setVisibility(View.INVISIBLE);
                        try {
                            JSONObject jsonobject = new JSONObject(response.toString());
                            JSONObject earningAdds = jsonobject.getJSONObject("earningAdds");
                            String message = earningAdds.getString("message");
                            String resp = earningAdds.getString("response");

                            // The message toast and the switch to the settings fragment happen
                            // before resp is checked, so they also happen for replies that are not
                            // "Success".
                            Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                            ((Home_page) (getActivity())).load_fragment(new settingss());

                            // Only an exact "Success" stores the reply. The stored name is the
                            // text typed into the field, while the other keys take the values the
                            // server echoed back.
                            if (resp.equals("Success")) {

                                encodedString = "";
                                img_url = earningAdds.getString("userImage");

                                user_Name = earningAdds.getString("userName");
                                stateId = earningAdds.getString("stateId");
                                cityId = earningAdds.getString("cityId");
                                pincode = earningAdds.getString("pincode");
                                userAddress = earningAdds.getString("address");
                                mailId = earningAdds.getString("emailId");

                                //shared preferences
                                SharedPreferences.Editor editor = prefs.edit();
                                editor
                                        .putString("userName", userName)
                                        .putString("image_url", img_url)
                                        .putString("stateId", stateId)
                                        .putString("cityId", cityId)
                                        .putString("pincode", pincode)
                                        .putString("userAddress", userAddress)
                                        .putString("user_mail", mailId)
                                        .putString("updated", "update")
                                        .commit();

                            }

                            // This is an exact string comparison against the server's message.
                            // When it matches, the login activity is started.
                            if (message.equals("Session expired please login again.")) {
                                Utils.showToast(getContext(), message, 200);
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A network or parse failure only hides the loader and shows the generic
                        // error text. The form keeps its values for another attempt.
                        loader.setVisibility(View.INVISIBLE);
                        Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                    }

                });

    }

    //choose from camera or gallery
    private void show_dialouge() {

        //custom dialog
        final Dialog settingsDialog = new Dialog(getContext());
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView.
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null));

        // These lookups search the dialog's own layout. Its R.id.camera is a different view from
        // the fragment's camera button.
        camera_upload = settingsDialog.findViewById(R.id.camera);
        gallery = settingsDialog.findViewById(R.id.gallery);
        cncl_btn = settingsDialog.findViewById(R.id.cancel_btn);

        settingsDialog.show();

        //camera
        camera_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the temporary image file cannot be created, the IOException is printed, no
                // camera is opened, and the dialog still closes.
                try {
                    captureImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                settingsDialog.dismiss();

            }
        });

        //opening gallery
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
                settingsDialog.dismiss();
            }
        });

        //cancel
        cncl_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsDialog.dismiss();
            }
        });

    }

    private void selectImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Request code 1 routes the result to the gallery branch of onActivityResult.
        startActivityForResult(photoPickerIntent, 1);
    }

    //opens the camera, writing the photo through the file provider
    private void captureImage() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The authority string must match a FileProvider declared for the app, and the file must
        // lie under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException.
        fileUri = FileProvider.getUriForFile(
                getContext(),
                "earn.ads.earningads.provider",
                createImageFile());

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 0 routes the result to the camera branch. That branch reads the image from
        // mCurrentPhotoPath rather than from the returned intent.
        startActivityForResult(intent, 0);
    }

    private File createImageFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),"Camera");

        // createTempFile adds a generated part between the prefix and ".jpg", so two shots in the
        // same second still get distinct files. It throws IOException if the file cannot be
        // created in DCIM/Camera.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mCurrentPhotoPath = "file:" + image.getAbsolutePath();

        return image;
    }

    /**
     * returning image / video
     */
    public Uri getOutputMediaFileUri(int type) {
        // If getOutputMediaFile returns null, for an unknown type or a directory it could not
        // create, Uri.fromFile throws NullPointerException.
        return Uri.fromFile(getOutputMediaFile(type));
    }
    /**
     * returning image / video
     */
    private File getOutputMediaFile(int type) {

        // External sdcard storage location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // When the directory cannot be created, the method returns null instead of a file.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        // An image type gives an image file name and a video type a video file name. Any other
        // type returns null.
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run long enough for the fragment to be destroyed, so the pending
        // photo path is kept here.
        outState.putString("photoPath", mCurrentPhotoPath);
    }

    //handles the captured or picked image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {

            case 0://camera

                // A cancelled capture returns a result other than RESULT_OK, and nothing changes.
                if (resultCode == Activity.RESULT_OK) {

                    // mCurrentPhotoPath carries a "file:" prefix, so parsing it gives a file Uri
                    // and getPath() returns the plain path. It is set by createImageFile, and kept
                    // in the saved state in case the process is recreated meanwhile.
                    Uri imageUri = Uri.parse(mCurrentPhotoPath);

                    picturePath = new File(imageUri.getPath()).toString();
                    String selectedImagePath = picturePath;

                    ext = "jpg";

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so the size can be checked before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedImagePath, options);

                    int scale = 1;
                    // scale doubles while both halved sides stay at 500 or more. A 4000x3000 photo
                    // goes to scale 2 (2000x1500 test passes), then 4 (1000x750 test passes), and
                    // stops at the 500x375 test. It is decoded at about 1000x750.
                    while (options.outWidth / scale / 2 >= 500
                            && options.outHeight / scale / 2 >= 500) {
                        scale *= 2;
                    }
                    // Decode with inSampleSize
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeFile(selectedImagePath, options);

                    // Matrix.postRotate with the EXIF degrees turns the decoded pixels upright.
                    // Zero degrees leaves the copy unrotated.
                    int iRotate = getImageOrientation(picturePath);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(iRotate);

                    // Rotate
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                    bao.toByteArray();

                    // The encoded picture is only held and previewed here. It reaches the server
                    // when the update button sends it.
                    encodedString = getEncoded64ImageStringFromBitmap(rotatedBitmap);
                    setPic = "1";
                    setPictures(rotatedBitmap, setPic, encodedString);

                }
                break;

            case 1:// open gallery
                // A null intent or a cancelled pick leaves the current picture and encodedString
                // unchanged.
                if (resultCode == Activity.RESULT_OK && null != imageReturnedIntent) {
                    Uri contentURI = imageReturnedIntent.getData();
                    picUri = imageReturnedIntent.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = mContext.getContentResolver().query(contentURI,
                            filePathColumn, null, null, null);

                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // The DATA column may be absent for a provider. In that case picturePath
                    // becomes null and the stream copy below supplies a path instead.
                    picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                    System.out.println("Image Path : " + picturePath);
                    cursor.close();
                    // A provider with no file path hands the image over as a stream only, so it
                    // is copied to a cache file first.
                    if (picturePath == null) {
                        // The copy always uses the same cache file name, so each such pick
                        // overwrites the previous copy.
                        File copy = new File(mContext.getCacheDir(), "picked.jpg");
                        try (InputStream in = mContext.getContentResolver().openInputStream(contentURI);
                             OutputStream out = new FileOutputStream(copy)) {
                            byte[] buffer = new byte[8192];
                            // InputStream.read returns -1 at end of stream, which ends the loop.
                            // The try-with-resources statement closes both streams.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a copy failure, this break leaves the switch, so no picture is
                            // decoded or shown.
                            break;
                        }
                        picturePath = copy.getPath();
                    }

                    // For "/storage/x/IMG_1.JPG" this gives filename "IMG_1.JPG", and getFileType
                    // gives ext "jpg".
                    int lastslash = picturePath.lastIndexOf("/");
                    filename = picturePath.substring(lastslash + 1);
                    ext = getFileType(picturePath);

                    String selectedImagePath = picturePath;

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(selectedImagePath, options);

                    int scale = 1;
                    // This uses the same power-of-two downsampling as the camera branch, keeping
                    // both sides of the decoded bitmap near 500 pixels or more.
                    while (options.outWidth / scale / 2 >= 500 && options.outHeight / scale / 2 >= 500) {
                        scale *= 2;
                    }
                    // Decode with inSampleSize
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;

                    bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
                    int iRotate = getImageOrientation(picturePath);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(iRotate);

                    // Rotate
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                    bao.toByteArray();

                    encodedString = getEncoded64ImageStringFromBitmap(rotatedBitmap);
                    setPic = "1";
                    setPictures(rotatedBitmap, setPic, encodedString);

                }
                break;

        }//switch end
    }

    //To set the image
    public void setPictures(Bitmap b, String setPic, String base64) {

        // Shows the decoded picture as a local preview. Nothing is uploaded until the update
        // button is pressed.
        profile_pic.setImageBitmap(b);

    }

    //reads the rotation of the image from its exif data
    public static int getImageOrientation(String imagePath) {
        // Returns 0 for normal, mirrored or transposed orientations, for a missing tag, and when
        // the file cannot be read. It returns 90, 180 or 270 only for the three plain rotation
        // tags.
        int rotate = 0;
        try {
            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    //file extension
    public static String getFileType(String path) {
        // Takes the text after the first dot that follows the last slash, in lower case.
        // "/a/photo.backup.JPG" gives "backup.jpg". A name with no dot makes indexOf return -1, so
        // the whole path comes back in lower case.
        return path.substring(path.indexOf('.', path.lastIndexOf('/')) + 1).toLowerCase();
    }


    public String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The picture is compressed at JPEG quality 70, and NO_WRAP keeps the Base64 text on a
        // single line so it sits in the JSON field as one string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        String imgString = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
        return imgString;
    }


    //*********  TO GET STATE AND CITY NAMES AND ID from the state city api ***********
    private void getState_cityList() {

        // The request body is {"earningAdds":{"cityState":"getList"}}. The reply is expected to
        // hold "state" and "city" arrays under the same key.
        JSONObject jsonObject = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            json.put("cityState", "getList");

            jsonObject.put("earningAdds", json);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String Url = getString(R.string.http) + getString(R.string.server) + "/" + getString(R.string.folder) + "/" + getString(R.string.GetCityState);

        AndroidNetworking.post(Url)
                .addJSONObjectBody(jsonObject)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // A reply without "earningAdds", or with a response other than
                            // "Success", leaves the database unchanged.
                            if (response.has("earningAdds")) {
                                JSONObject jsonobject = new JSONObject(response.toString());
                                JSONObject earningAdds = jsonobject.getJSONObject("earningAdds");
                                String resp = earningAdds.getString("response");

                                if (resp.equals("Success")) {

                                    JSONArray jsonArray_state = earningAdds.getJSONArray("state");

                                    for (int i = 0; i < jsonArray_state.length(); i++) {
                                        JSONObject state = jsonArray_state.getJSONObject(i);

                                        // state_id and st_name are overwritten on every pass, so
                                        // after the loop they hold only the last row's values.
                                        state_id = state.getString("stateId");
                                        st_name = state.getString("stateName");

                                        //insert in database
                                        db.state_insert(state_id, st_name);

                                    }

                                    // ***** to save city details in database *****
                                    JSONArray jsonArray_city = earningAdds.getJSONArray("city");

                                    for (int i = 0; i < jsonArray_city.length(); i++) {
                                        JSONObject city = jsonArray_city.getJSONObject(i);

                                        city_id = city.getString("cityId");
                                        ct_name = city.getString("cityName");
                                        // Each city row carries the id of its state. The state
                                        // listener later filters cities by that id.
                                        city_state_id = city.getString("stateId");

                                        db.city_insert(city_id, ct_name, city_state_id);


                                    }

                                    // The spinners are rebuilt from the newly stored rows. This
                                    // also fills the form again and reinstalls the click handlers.
                                    setspinnerDetails();
                                }
                            }
                        } catch (
                                JSONException e) {
                            // a malformed response is ignored
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed download leaves the local tables empty, so the next creation of
                        // this fragment tries the request again.
                        loader.setVisibility(View.GONE);
                        Utils.showToast(getContext(), getString(R.string.errorText), 1000);
                    }
                });
    }


}
