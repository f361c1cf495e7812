/*
 * Wraps the app's backend HTTP API in static methods: each one packs its arguments into form
 * fields or URL path segments and posts them through one shared asynchronous client, which hands
 * the server's answer to the caller's handler. The base URLs are built once from the host when the
 * class loads, and image URLs for users and photos are derived from them. The constructor or
 * setContext must run before the connectivity check, because that check reads the static context;
 * the constructor also loads sync state from the local database. Helpers at the end expand
 * placeholder tokens in server text into SQL and compute page counts.
 */
package com.quararo.toobalib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import com.quararo.toobalib.property.Info;
import com.quararo.toobalib.property.PropSync;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * All state here is static, so every instance shares one context, database manager and sync
 * record, and building a second instance replaces them for all callers.
 */
public class Syncizer {
    /**
     * Set by the constructor or setContext. The no-argument isNetworkAvailable dereferences it, so
     * calling that before either has run throws NullPointerException.
     */
    private static Context context;
    // The backend's address; the system property synovik.host points the app at another one.
    private static String host = System.getProperty("synovik.host", "http://203.0.113.10");

    /**
     * These are computed once, when the class loads, from host, which is never reassigned here, so
     * the system property must be set before this class is first touched. urlServer is public and
     * non-final, and every request method reads it at call time. Reassigning it redirects all
     * requests, while the photo and user URLs keep the old host.
     */
    public static String urlServer = host + "/";
    public static String urlPhotoServer = host + "/" + "upload/photo/";
    public static String urlUserServer = host + "/" + "upload/user/";

    /**
     * An empty name falls back to default.png in the user upload folder: "" gives urlUserServer
     * plus "default.png", and "a.jpg" gives urlUserServer plus "a.jpg". A null name throws
     * NullPointerException from isEmpty.
     */
    public static String getUserImageUrl(String name)
    {
        return (name.isEmpty())?urlUserServer+"default.png":urlUserServer+name;
    }

    /**
     * Same rule as getUserImageUrl, but under the photo upload folder; a null name also throws.
     */
    public static String getPhotoImageUrl(String name)
    {
        return (name.isEmpty())?urlPhotoServer+"default.png":urlPhotoServer+name;
    }
    /**
     * Created by the constructor from the given context and used there to load objSync.
     */
    private static DBManager objDBManager;
    /**
     * Null until the first instance is built; each new instance reloads it from the database and
     * replaces it for every caller.
     */
    public static PropSync objSync;
    public Syncizer(Context _context)
    {
        context = _context;
        // The context must be stored before the DBManager is built from it; objSync is then read
        // through that manager, so this order matters.
        objDBManager = new DBManager(context);
        objSync = objDBManager.getToobaSync();
    }
    public static void setContext(Context _context) {
        context =_context;
    }
    /**
     * One client is shared by every request method, so all calls use the same connection settings,
     * run asynchronously, and deliver results on each caller's handler.
     */
    private static AsyncHttpClient objClient = new AsyncHttpClient();
    /**
     * Posts only when a network is connected. Otherwise it returns without calling the handler, so
     * the caller gets no failure callback.
     */
    private static void makeRequest(String controller,RequestParams objParam,AsyncHttpResponseHandler objHandler)
    {
        if (!isNetworkAvailable()) return;
        objClient.post(controller, objParam, objHandler);
    }
    /**
     * Reads the static context, so the constructor or setContext must have run first. No active
     * network (null) and a network that is not yet connected both give false.
     */
    public static boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Same check against the context passed in, so it works before the static context is set.
     */
    public static boolean isNetworkAvailable(Context contextx)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)contextx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sends display name, user name, email, password and image to oauth/register. Like the other
     * request methods here, it posts without a network check. Any exception while building or
     * sending is caught and dropped, so in that case the handler is never called. register below
     * uses the same endpoint with a name field instead of dname and no image.
     */
    public static void singup(String userName,String userUName,String userEmail,String userPassword,String srcImg,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("dname", userName);
            objParam.put("uname",userUName);
            objParam.put("email", userEmail);
            objParam.put("pass",userPassword);
            objParam.put("img",srcImg);
            objClient.post(urlServer+"oauth/register",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * uid goes out as its decimal string, so 42 becomes "42". All the other fields are posted
     * unchanged in one form to user/update.
     */
    public static void update(int uid,String userName,String userAddress,String userState,String userZip,String userAbout,String userInterest,String srcImg,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("uid", String.valueOf(uid));
            objParam.put("dname", userName);
            objParam.put("address",userAddress);
            objParam.put("state", userState);
            objParam.put("zip",userZip);
            objParam.put("about",userAbout);
            objParam.put("interest",userInterest);
            objParam.put("img",srcImg);
            objClient.post(urlServer+"user/update",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * Unlike the other requests, this one runs synchronously on the calling thread with its own
     * Apache HTTP client and blocks until the server answers. On Android it has to be called off
     * the main thread. Any exception is printed and gives false. A true result only means the
     * request finished; the status code is not checked.
     */
    public boolean uploadSlike(Bitmap bitmapOrg){
        try{
            ByteArrayOutputStream bao = new ByteArrayOutputStream();

            // The bitmap is compressed to JPEG at quality 90. Base64 with DEFAULT flags then wraps
            // the output in lines, and the resulting text is form-URL-encoded as the single field
            // image.
            bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 90, bao);
            byte [] ba = bao.toByteArray();
            String ba1=Base64.encodeToString(ba, Base64.DEFAULT);

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("image", ba1));

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urlServer+"user/update");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            // The response stream is closed before the connection manager shuts down. The client
            // is created per call, so shutting it down releases its sockets.
            entity.getContent().close();
            httpclient.getConnectionManager().shutdown();
            System.out.println(entity.getContentLength());}
        catch(Exception e){
            System.out.println("Greska prilikom uploada:"+e);
            return false;
        }
        System.out.println("zavrsni sam uplaod");
        return true;
    }

    /**
     * Email and password go as form fields to oauth/login; the handler receives the server's
     * answer, whether it succeeds or fails.
     */
    public static void login(String userEmail,String userPassword,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("email",userEmail);
            objParam.put("pass",userPassword);
            objClient.post(urlServer+"oauth/login",objParam,handler);
        }
        catch (Exception exp){}
    }

    public static void forgot(String userEmail,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("email", userEmail);
            objClient.post(urlServer+"oauth/forgot",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The current password goes as cpass, the new one as npass, and the user id as a decimal
     * string; the endpoint is query/change rather than the json or oauth paths.
     */
    public static void change(int userId,String userCPassword,String userPassword,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("uid", String.valueOf(userId));
            objParam.put("cpass", userCPassword);
            objParam.put("npass", userPassword);
            objClient.post(urlServer+"query/change",objParam,handler);
        }
        catch (Exception exp){}
    }

    public static void register(String userEmail,String userPassword,String userDName,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("email",userEmail);
            objParam.put("pass",userPassword);
            objParam.put("name",userDName);
            objClient.post(urlServer+"oauth/register",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * userId and lastSync are passed through unchanged as form fields to json/push_db.
     */
    public static void push_db(String userId,String lastSync,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("userId",userId);
            objParam.put("lastSync",lastSync);
            objClient.post(urlServer+"json/push_db",objParam,handler);
        }
        catch (Exception exp){}
    }
    public void syncIt()
    {
        try
        {
            Info objInfo = AccountHelper.getUserInfo();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("user", String.valueOf(objInfo.getUserId())));
        }
        catch (Exception exp){}
    }

    /**
     * This is the only request method that logs a failure instead of dropping it silently.
     */
    public static void syncConversation(String ID,String Date,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();

            objParam.put("ID", ID);
            objParam.put("Date", Date);

            objClient.post(urlServer+"sync/conversation",objParam,handler);
        }
        catch (Exception exp){
            Log.i("CHECK THI",exp.getMessage());
        }
    }

    /**
     * The id is appended to the path as given, with an empty form body: UserId "7" posts to
     * urlServer plus "json/conversation/7". Ids are not URL-encoded, so they must be path-safe.
     */
    public static void getConversation(String UserId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer + "json/conversation/" + UserId, objParam, handler);
        }
        catch (Exception exp){}
    }

    public static void unsetConversation(String messConversation,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer + "json/conversation/mark/" + messConversation, objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * The conversation id goes into the path; the body is empty.
     */
    public static void deleteConversation(String messConversation,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer + "json/conversation/delete/" + messConversation, objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Posts to json/conversation/mark/ followed by the conversation id, with an empty body.
     */
    public static void setConversationRead(String messConversation,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer + "json/conversation/mark/" + messConversation, objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Fetches messages by appending userId to json/message/.
     */
    public static void getConversationMessage(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer + "json/message/" + userId, objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * All five values are sent as form fields. The trailing slash in json/message/send/ is part of
     * the URL as posted.
     */
    public static void sendMessage(String from,String to,String message,String conversation,String type,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("from",from);
            objParam.put("to",to);
            objParam.put("message",message);
            objParam.put("conversation",conversation);
            objParam.put("type",type);
            objClient.post(urlServer + "json/message/send/", objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Sends no type field. getSketch and getTattoo post to this same endpoint and add type "s" or
     * "t" to the body.
     */
    public static void getPhoto(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer + "json/specific/photo/" + userId, objParam, handler);
        }
        catch (Exception exp){}
    }
    public static void getAllPhotos(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/photo/all/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * Same path style as getPhoto but under json/search/specific/photo/, with the search term in
     * the body.
     */
    public static void getSearchedPhoto(String userId,String term,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("term",term);
            objClient.post(urlServer + "json/search/specific/photo/" + userId, objParam, handler);
        }
        catch (Exception exp){}
    }
    /**
     * The same endpoint as getPhoto, with type "s" added.
     */
    public static void getSketch(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("type","s");
            objClient.post(urlServer+"json/specific/photo/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * Combines the search endpoint with type "s", so the body holds both term and type.
     */
    public static void getSearchedSketch(String userId,String term,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("term",term);
            objParam.put("type","s");
            objClient.post(urlServer+"json/search/specific/photo/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The same endpoint as getPhoto, with type "t" added.
     */
    public static void getTattoo(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("type","t");
            objClient.post(urlServer + "json/specific/photo/" + userId, objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Has no user id, so it posts to json/photo/ with only type "t" in the body.
     */
    public static void getTattoo(AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("type","t");
            objClient.post(urlServer + "json/photo/", objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Search endpoint with the term and type "t" in the body.
     */
    public static void getSearchedTattoo(String userId,String term,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("term",term);
            objParam.put("type","t");
            objClient.post(urlServer + "json/search/specific/photo/" + userId, objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Posts to json/photo without a trailing slash, with type "t" in the body.
     */
    public static void getAllTattoo(AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("type","t");
            objClient.post(urlServer + "json/photo", objParam, handler);
        }
        catch (Exception exp){}
    }
    /**
     * A search with no user segment: term and type "t" go to json/search/photo.
     */
    public static void getAllSearchedTattoo(String term,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("term",term);
            objParam.put("type","t");
            objClient.post(urlServer + "json/search/photo", objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Uploads the image data as a plain form field next to user and type; source is always sent as
     * an empty string. The overload below also sends title.
     */
    public static void setPhoto(String userId,String type,String data,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("user",userId);
            objParam.put("type",type);
            objParam.put("source","");
            objParam.put("data",data);
            objClient.post(urlServer+"json/upload",objParam,handler);
        }
        catch (Exception exp){}
    }
    public static void setPhoto(String userId,String type,String data,String title,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("user",userId);
            objParam.put("title",title);
            objParam.put("type",type);
            objParam.put("source","");
            objParam.put("data",data);
            objClient.post(urlServer+"json/upload",objParam,handler);
        }
        catch (Exception exp){}
    }
    /**
     * The photo id is appended to json/photo/, with an empty body.
     */
    public static void getPhotoDetail(String photId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/photo/"+photId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The keys photId, userId and reponse are sent exactly as spelled here; renaming them changes
     * what the server receives.
     */
    public static void addPhotoResponse(String photId,String userId,String reponse,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("photId",photId);
            objParam.put("userId",userId);
            objParam.put("reponse",reponse);
            objClient.post(urlServer+"json/response/add/",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The photo id goes into the path of json/photo/delete/; the body is empty.
     */
    public static void deletePhoto(String photId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/photo/delete/"+photId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The user id is appended to json/album/.
     */
    public static void getAlbum(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/album/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The album id goes into the path; the body is empty.
     */
    public static void deleteAlbum(String albuId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/album/delete/"+albuId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The owner and the title go as form fields to json/album/create.
     */
    public static void insertAlbum(String userId,String albuTitle,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("userId",userId);
            objParam.put("albuTitle",albuTitle);
            objClient.post(urlServer + "json/album/create", objParam, handler);
        }
        catch (Exception exp){}
    }

    /**
     * Links a photo to an album by posting both ids to json/photoalbum/insert. deleteAlbumPhoto
     * sends the same pair to the delete endpoint.
     */
    public static void insertAlbumPhoto(String albuId,String photId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("albuId",albuId);
            objParam.put("photId",photId);
            objClient.post(urlServer + "json/photoalbum/insert", objParam, handler);
        }
        catch (Exception exp){}
    }

    public static void deleteAlbumPhoto(String albuId,String photId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("albuId",albuId);
            objParam.put("photId",photId);
            objClient.post(urlServer+"json/photoalbum/delete",objParam,handler);
        }
        catch (Exception exp){}
    }
    /**
     * Paging values go into the query string without encoding. Type "a", Start "0" and Count "20"
     * post to urlServer plus "json/user/show/a/?start=0&count=20", with an empty body.
     */
    public static void getUsersStream(String Type,String Start,String Count,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer + "json/user/show/"+Type+"/?start="+Start+"&count="+Count, objParam, handler);
        }
        catch (Exception exp){}
    }
    /**
     * The user id is appended to json/user/all/.
     */
    public static void getAllUsers(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/user/all/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * Same path as the overload above, with type added as a query parameter: "5" and "x" give
     * json/user/all/5/?type=x.
     */
    public static void getAllUsers(String userId,String type,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/user/all/"+userId+"/?type="+type,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The user id is appended to json/artist/, with an empty body.
     */
    public static void getAllArtists(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/artist/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The user id is appended to json/user/, with an empty body.
     */
    public static void getUser(String UserId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/user/"+UserId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * profileId and userId are sent as two form fields; unfollowUser sends the same pair to
     * json/user/unfollow.
     */
    public static void followUser(String profileId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("profileId",profileId);
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/user/follow",objParam,handler);
        }
        catch (Exception exp){}
    }

    public static void unfollowUser(String profileId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("profileId",profileId);
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/user/unfollow",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * blockId and userId go in the body; unblockUser mirrors this against json/user/unblock.
     */
    public static void blockUser(String blockId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("blockId",blockId);
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/user/block",objParam,handler);
        }
        catch (Exception exp){}
    }

    public static void unblockUser(String blockId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("blockId",blockId);
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/user/unblock",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The user id goes into the path of json/user/delete/; the body is empty.
     */
    public static void deleteUser(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/user/delete/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }
    /**
     * The user id is appended to json/event/all/.
     */
    public static void getAllEvents(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/event/all/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * userId and evenId are sent as form fields to json/event/join.
     */
    public static void joinEvent(String userId,String evenId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("userId",userId);
            objParam.put("evenId",evenId);
            objClient.post(urlServer+"json/event/join",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The event id goes in the path and the user id in the body, so one request carries both.
     */
    public static void getEventDetails(String evenId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/event/"+evenId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * Takes no arguments and posts an empty body.
     */
    public static void getDeals(AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();

            objClient.post(urlServer+"json/deals/",objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The deal id goes in the path and the user id in the body, as in getEventDetails.
     */
    public static void getDealDetails(String dealId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/deal/"+dealId,objParam,handler);
        }
        catch (Exception exp){}
    }
    /**
     * The user id is appended to json/shop/all/.
     */
    public static void getAllShops(String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objClient.post(urlServer+"json/shop/all/"+userId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * The shop id goes in the path and the user id in the body.
     */
    public static void getShopDetails(String shopId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/shop/"+shopId,objParam,handler);
        }
        catch (Exception exp){}
    }

    /**
     * shopId and userId are sent as form fields; unfollowShop sends the same pair to
     * json/shop/unfollow.
     */
    public static void followShop(String shopId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("shopId",shopId);
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/shop/follow",objParam,handler);
        }
        catch (Exception exp){}
    }

    public static void unfollowShop(String shopId,String userId,AsyncHttpResponseHandler handler)
    {
        try
        {
            RequestParams objParam = new RequestParams();
            objParam.put("shopId",shopId);
            objParam.put("userId",userId);
            objClient.post(urlServer+"json/shop/unfollow",objParam,handler);
        }
        catch (Exception exp){}
    }
    // Expands the server's placeholder tokens into SQL statement keywords.
    public static String queryBuilder(String response)
    {
        // Each placeholder is replaced everywhere it appears. The tokens don't overlap, and no
        // replacement contains "<-", so the order of these calls doesn't change the result.
        // "<-u->t<-s->a=1<-c->b=2<-w->id=3" becomes "UPDATE t SET a=1, b=2 WHERE id=3". A null
        // response throws NullPointerException here.
        response = response.replace("<-u->","UPDATE ");
        response = response.replace("<-s->"," SET ");
        response = response.replace("<-c->",", ");
        response = response.replace("<-w->"," WHERE ");
        // This token is not turned into SQL; it becomes the marker --;-- and stays in the output.
        response = response.replace("<-col->","--;--");

        // "<-i->t<-ps->1<-c->2<-pe->" becomes "INSERT INTO t VALUES(1, 2)".
        response = response.replace("<-i->","INSERT INTO ");
        response = response.replace("<-ps->"," VALUES(");
        response = response.replace("<-pe->",")");

        // "<-d->t<-w->id=3" becomes "DELETE FROM t WHERE id=3".
        response = response.replace("<-d->","DELETE FROM ");
        return response;
    }
    /**
     * Always returns at least 1: a Count of zero, a negative Count, or one no larger than pageSize
     * all give a single page.
     */
    public static int noOfPages(int Count,int pageSize)
    {
        int Pages = 1;
        if(Count > pageSize)
        {
            // Exact multiples divide evenly, so 20 items at 10 per page give 2. A pageSize of 0
            // with a Count above 0 throws ArithmeticException here.
            if(Count % pageSize == 0)
                Pages = Count / pageSize;
            else
                Pages = Math.round(Count / pageSize) + 1;
        }

        return  Pages;
    }
}
