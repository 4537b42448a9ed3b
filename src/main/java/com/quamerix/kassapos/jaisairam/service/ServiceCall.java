/*
 * Wraps the app's web service and builds every endpoint from one base address held in static
 * fields. Synchronous lookups (login, OTP, users, settings, ads, receipts) read the whole response
 * into one string, then either return it raw or parse it into ResponseInfo, and return null on any
 * failure. Writes and searches send a POST body, then hand the open connection to a MyAsynTask
 * that shows a progress dialog and passes a string result to onPostExecute. There the result is
 * parsed and routed to a callback on the calling Activity, chosen by instanceof and, for some
 * methods, a page name. Some of these callbacks call the synchronous lookups again to reload the
 * user, so the static configuration is the only shared state and must be in place before the class
 * loads.
 */
package com.quamerix.kassapos.jaisairam.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;

import com.quamerix.kassapos.jaisairam.AstroActivity;
import com.quamerix.kassapos.jaisairam.CommunicationActivity;
import com.quamerix.kassapos.jaisairam.EducationActivity;
import com.quamerix.kassapos.jaisairam.EmailActivity;
import com.quamerix.kassapos.jaisairam.ForgotActivity;
import com.quamerix.kassapos.jaisairam.HoroscopeActivity;
import com.quamerix.kassapos.jaisairam.ImageUploadActivity;
import com.quamerix.kassapos.jaisairam.MainActivity2;
import com.quamerix.kassapos.jaisairam.MainActivityAlluser;
import com.quamerix.kassapos.jaisairam.PartnerActivity;
import com.quamerix.kassapos.jaisairam.PersonalActivity;
import com.quamerix.kassapos.jaisairam.PhysicalActivity;
import com.quamerix.kassapos.jaisairam.RegisterActivity;
import com.quamerix.kassapos.jaisairam.api.ResponseInfo;
import com.quamerix.kassapos.jaisairam.api.User;
import com.quamerix.kassapos.jaisairam.api.image;
import com.quamerix.kassapos.jaisairam.api.searcharray;
import com.quamerix.kassapos.jaisairam.utils.MyAsynTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers use the class directly and never hold an instance.
 */
public class ServiceCall {

    /**
     * Base server address, read once from the jaisairam.server system property when the class
     * initialises, with the built-in default used if the property is absent. The derived addresses
     * below are computed from it during that same initialisation. Assigning a new value to _SERVER
     * later does not update them, so they must be reassigned as well.
     */
    public static String _SERVER = System.getProperty("jaisairam.server", "https://matchmaking-portal.example");

    /**
     * Gson whose Date fields use a day/month/year pattern plus 24-hour time with seconds, for
     * payloads that carry full timestamps.
     */
    public static Gson gsondate = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();
    /**
     * Gson used for most request bodies and for several responses. Date fields are written and
     * read as day/month/year only, so any time of day is dropped on output, and replies must use
     * the same pattern or parsing fails.
     */
    public static Gson gsondateonly = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();
    /**
     * Sent as the Content-Type on the GET lookups that set headers and on every POST, including
     * those whose body is raw JSON rather than form fields.
     */
    public static String type = "application/x-www-form-urlencoded";
    /**
     * Prefix for every endpoint here; each method appends an endpoint name and any query string.
     * With _SERVER set to S, selectAllOne("7") requests S + "/matri_seyyar/ws/getactiveuser?id=7".
     */
    public static String _URL = _SERVER + "/matri_seyyar/ws/";
    /**
     * Upload servlet address, built on the same base but outside the ws path used by the methods
     * below.
     */
    public static String _ImagePath = _SERVER + "/MFileUpload/UploadServlet";
    public static String Imageviewpath = _SERVER;

   /**
    * Hash generation page address, also derived from _SERVER when the class initialises.
    */
   public static String hashgenerationurl = _SERVER + "/matrimony/hashgeneration.jsp";


    /**
     * Fetches the active user with the given id by GET and returns the raw body. It returns null
     * if the URL is malformed, the connection fails, or the server answers with an error status,
     * because HttpURLConnection.getInputStream throws for 4xx and 5xx codes. The id is appended
     * without encoding, so it must already be safe in a query string. updateImage and updateEmail
     * call this to reload a user after a change.
     */
    public static String selectAllOne(String id) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        HttpURLConnection con;
        try {
            URL url = new URL(_URL + "getactiveuser?id=" + id);
            // create the HttpURLConnection
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            // These headers are set before getInputStream, which opens the connection; properties
            // set after that point would throw IllegalStateException.
            con.setRequestProperty("Content-Type", type);
            con.setRequestProperty("Accept", "application/json");
            // InputStreamReader without an explicit charset decodes with the platform default,
            // which on Android is UTF-8.
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            // readLine strips line terminators, so a multi-line body is joined without them. For
            // example, {"a":1, then a line break, then "b":2} becomes {"a":1,"b":2}, which still
            // parses as JSON.
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must treat null as failure. An empty string means the server replied with an
            // empty body, not that the request failed.
            return null;
        }
        return content.toString();
    }


    /**
     * Starts password recovery for the given identifier and returns the raw body, or null on
     * failure. Interpreting the reply is left to the calling screen.
     */
    public static String updateForgot(final ForgotActivity activity, final String id) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        HttpURLConnection con;
        try {
            // Uri.encode escapes everything except unreserved characters, so an identifier such as
            // "a b&c" is sent as a%20b%26c and cannot split the query.
            URL url = new URL(_URL + "forgotpassword?info=" + Uri.encode(id));
            // create the HttpURLConnection
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", type);
            con.setRequestProperty("Accept", "application/json");
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content.toString();
    }

    /**
     * Checks the credentials against userlogin and returns the raw body, or null on failure. Both
     * values are Uri.encode'd, so a password like "p&ss word" is sent as p%26ss%20word. No method
     * or headers are set, so the request is a plain GET with no Accept header.
     */
    public static String loginaction(String email, String password) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "userlogin?password=" + Uri.encode(password) + "&username=" + Uri.encode(email));
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content.toString();
    }

    /**
     * Same request shape as loginaction, but against userloginwithout. After a successful adduser,
     * register and registerPay call this with the email and password just submitted to fetch the
     * stored user record.
     */
    public static String loginactionWithOutActive(String email, String password) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "userloginwithout?password=" + Uri.encode(password) + "&username=" + Uri.encode(email));
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content.toString();
    }


    /**
     * Requests an OTP for the given number and parses the reply with a plain Gson, so any Date
     * fields use Gson's default format rather than dd/MM/yyyy. Network errors, error statuses and
     * malformed JSON all end in the catch and return null. An empty body also gives null, because
     * Gson returns null for empty input.
     */
    public static ResponseInfo SendOTP(String number) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        ResponseInfo info;
        HttpURLConnection con;
        try {
            URL url = new URL(_URL + "sendotp?info=" + Uri.encode(number));
            // create the HttpURLConnection
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", type);
            con.setRequestProperty("Accept", "application/json");
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            // The whole body must be one JSON object matching ResponseInfo; a JSON array or plain
            // text throws here and is caught below.
            info = gson.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * Sends both values to verifyotp, each URL-encoded into its own query parameter, and parses
     * the reply exactly as SendOTP does. On any failure it returns null.
     */
    public static ResponseInfo verifyOtp(String number, String checkotp) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        ResponseInfo info;
        HttpURLConnection con;
        try {
            URL url = new URL(_URL + "verifyotp?mobnum=" + Uri.encode(checkotp) + "&otp=" + Uri.encode(number));
            // create the HttpURLConnection
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setRequestProperty("Content-Type", type);
            con.setRequestProperty("Accept", "application/json");
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            info = gson.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }

    /**
     * Runs a search with the given criteria and delivers the matching users to the calling screen.
     * The criteria are serialised with gsondateonly as a raw JSON array and written as the POST
     * body on the calling thread. The connection is then handed to a MyAsynTask, and its string
     * result is parsed as a User array. Page picks the callback: "All" calls filterAllsuccess on
     * MainActivityAlluser, "One" calls filtersuccess on MainActivity2, and any other value or
     * Activity type does nothing.
     */
    public static void filter(final Activity activity, final List<searcharray> criteria, final String Page) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "regularsearch");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            // setDoOutput(true) must come before getOutputStream, or HttpURLConnection throws
            // ProtocolException. The request method and headers must also be set before the stream
            // is opened.
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            // Opening the output stream connects to the server, so every request property has to
            // be set above this line.
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            // The body is raw JSON, not form-encoded, despite the Content-Type header; an empty
            // criteria list is sent as [].
            out.write(gsondateonly.toJson(criteria));
            out.flush();
            con.connect();
            // From here the method returns immediately. onPostExecute runs later, so exceptions
            // thrown there are not covered by this try.
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    // Shows a progress dialog on the task's context and stores it in the task's
                    // dialog field.
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // A null result produces no callback at all, so the screen receives no failure
                    // signal from this method.
                    if (result != null) {
                        // A reply that is not a JSON array of users throws JsonSyntaxException
                        // here, outside the surrounding try.
                        User[] info = gsondateonly.fromJson(result, User[].class);
                        // Page must be non-null. The comparison ignores case, so "all" and "ALL"
                        // select the same branch.
                        if (Page.equalsIgnoreCase("All")) {
                            // The instanceof check guards the cast: a page name paired with the
                            // wrong Activity skips the callback without any error.
                            if (activity instanceof MainActivityAlluser) {
                                ((MainActivityAlluser) activity).filterAllsuccess(
                                        info);
                            }
                        } else if (Page.equalsIgnoreCase("One")) {
                            if (activity instanceof MainActivity2) {
                                ((MainActivity2) activity).filtersuccess(info
                                );
                            }

                        }

                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Posts the same regularsearch request as filter, with the same raw JSON body and parsing. It
     * differs only in the callbacks: "All" goes to searchAllsuccess on MainActivityAlluser and
     * "One" to searchsuccess on MainActivity2. Callers choose between the two to tell the screen
     * which action produced the list.
     */
    public static void search(final Activity activity, final List<searcharray> criteria, final String Page) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "regularsearch");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            // The criteria are serialised with gsondateonly, so any Date inside a searcharray is
            // sent as dd/MM/yyyy.
            out.write(gsondateonly.toJson(criteria));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        User[] info = gsondateonly.fromJson(result, User[].class);
                        // Like filter, an unrecognised Page or a mismatched Activity means the
                        // parsed users are dropped without any callback.
                        if (Page.equalsIgnoreCase("All")) {
                            if (activity instanceof MainActivityAlluser) {
                                ((MainActivityAlluser) activity).searchAllsuccess(
                                        info);
                            }
                        } else if (Page.equalsIgnoreCase("One")) {
                            if (activity instanceof MainActivity2) {
                                ((MainActivity2) activity).searchsuccess(info
                                );
                            }

                        }

                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }
    /**
     * Fetches one user by id and parses the reply with a default Gson into ResponseInfo, returning
     * null on any network or parse failure. No request method or headers are set, so this is a
     * plain GET, and the id is concatenated without encoding.
     */
    public static ResponseInfo getuserbyid(String id) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getuserbyid?info=" + id);
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            return gson.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Fetches from getnotification, which takes no parameters, using the same read-and-parse steps
     * as getuserbyid.
     */
    public static ResponseInfo getNotification() {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getnotification");
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            return gson.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches from getcmpydetails into a ResponseInfo, or returns null when the request or the
     * parse fails.
     */
    public static ResponseInfo getSetting() {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getcmpydetails");
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            return gson.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fetches from getexistallactiveuser by id and gender. Unlike the other lookups it parses with
     * gsondateonly, so Date fields in the reply must be dd/MM/yyyy. Both values are appended
     * unencoded: id 12 with gender g gives ?id=12&gender=g, and a null id becomes the text null.
     */
    public static ResponseInfo selectExistAllData(Integer id, String gender) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getexistallactiveuser?id=" + id+"&gender="+gender);
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            return gsondateonly.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves a User from one of the profile edit screens, posting to updateuser. The reply is
     * parsed as a User array and routed by Page. Personal, Physical, Education, Astro,
     * Communication, Horo and Partner each go to the updateSuccess method of the matching Activity
     * class; any other name or a mismatched Activity gives no callback.
     */
    public static void update(final Activity activity, final User user, final String Page) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "updateuser");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            // Here the JSON is URL-encoded in UTF-8 before it is written, so the body is one
            // percent-encoded string. For example, {"a":"b c"} is sent as
            // %7B%22a%22%3A%22b+c%22%7D, with the space turned into +. The search, image, email
            // and delete calls send their JSON unencoded instead.
            out.write(URLEncoder.encode(gsondateonly.toJson(user), "UTF-8"));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        // Parses with a plain Gson, so Date fields in the reply use Gson's default
                        // pattern instead of dd/MM/yyyy.
                        User[] info = new Gson().fromJson(result, User[].class);
                        // Each branch checks both the page name and the Activity type, and both
                        // must agree for the callback to run.
                        if (Page.equalsIgnoreCase("Personal")) {
                            if (activity instanceof PersonalActivity) {
                                ((PersonalActivity) activity).updateSuccess(
                                        info);
                            }
                        } else if (Page.equalsIgnoreCase("Physical")) {
                            if (activity instanceof PhysicalActivity) {
                                ((PhysicalActivity) activity).updateSuccess(
                                        info);
                            }

                        } else if (Page.equalsIgnoreCase("Education")) {
                            if (activity instanceof EducationActivity) {
                                ((EducationActivity) activity).updateSuccess(
                                        info);
                            }

                        } else if (Page.equalsIgnoreCase("Astro")) {
                            if (activity instanceof AstroActivity) {
                                ((AstroActivity) activity).updateSuccess(
                                        info);
                            }
                        } else if (Page.equalsIgnoreCase("Communication")) {
                            if (activity instanceof CommunicationActivity) {
                                ((CommunicationActivity) activity).updateSuccess(
                                        info);
                            }
                        } else if (Page.equalsIgnoreCase("Horo")) {
                            if (activity instanceof HoroscopeActivity) {
                                ((HoroscopeActivity) activity).updateSuccess(
                                        info);
                            }
                        } else if (Page.equalsIgnoreCase("Partner")) {
                            if (activity instanceof PartnerActivity) {
                                ((PartnerActivity) activity).updateSuccess(
                                        info);
                            }
                        }

                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Posts the criteria as raw JSON to getallactivenocontact and passes the resulting users to
     * MainActivityAlluser.searchAll. There is no page argument, so that screen is the only one
     * that can receive the result.
     */
    public static void selectAll(final Activity activity,List<searcharray> criteria) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "getallactivenocontact");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(gsondateonly.toJson(criteria));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        // The reply must be a JSON array of users; Date fields are read as
                        // dd/MM/yyyy.
                        User[] info = gsondateonly.fromJson(result, User[].class);


                        if (activity instanceof MainActivityAlluser) {
                            ((MainActivityAlluser) activity).searchAll(
                                    info);
                        }
                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Posts the image list as raw JSON to updatePersonalimagestatus. When a non-null result
     * arrives, it reloads the user by id through selectAllOne and passes the fresh User array to
     * ImageUploadActivity.updateImageSuccess. The screen therefore receives the reloaded record
     * rather than the body of the update reply.
     */
    public static void updateImage(final Activity activity, ArrayList<image> images, final Integer id) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "updatePersonalimagestatus");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(gsondateonly.toJson(images));
            // Prints a URL-encoded copy of the JSON; the body written on the line above is
            // unencoded.
            System.out.println(URLEncoder.encode(gsondateonly.toJson(images), "UTF-8"));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        // reload the user to get the updated image status
                        String json = ServiceCall.selectAllOne(String.valueOf(id));
                        ResponseInfo info = ServiceCall.gsondateonly.fromJson(json, ResponseInfo.class);
                        // Two-stage parse: the ResponseInfo output field holds the users as a JSON
                        // string, so it is parsed a second time into User[].
                        User[] info1 = ServiceCall.gsondateonly.fromJson(info.getOutput(), User[].class);

                        if (activity instanceof ImageUploadActivity) {
                            ((ImageUploadActivity) activity).updateImageSuccess(
                                    info1);
                        }

                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }


    /**
     * Posts the user as raw JSON to updateEmail. On a non-null result it reloads the user by id,
     * as updateImage does, and passes that record to EmailActivity.updateSuccess.
     */
    public static void updateEmail(final Activity activity, User user, final Integer id) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "updateEmail");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(gsondateonly.toJson(user));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {
                        // reload the user to get the updated e-mail
                        String json = ServiceCall.selectAllOne(String.valueOf(id));
                        ResponseInfo info = ServiceCall.gsondateonly.fromJson(json, ResponseInfo.class);
                        // The output string is parsed as a User array with the dd/MM/yyyy date
                        // format, matching how selectAllOne replies are read elsewhere.
                        User[] info1 = ServiceCall.gsondateonly.fromJson(info.getOutput(), User[].class);


                        if (activity instanceof EmailActivity) {
                            ((EmailActivity) activity).updateSuccess(
                                    info1);
                        }

                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
    /**
     * Posts the list of users as raw JSON to deluser. Any non-null reply counts as success and
     * triggers MainActivity2.updateDeactiveSuccess, which receives no data because the reply body
     * is never parsed.
     */
    public static void updateDeactivate(final Activity activity, ArrayList<User> users) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "deluser");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(gsondateonly.toJson(users));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (result != null) {

                        if (activity instanceof MainActivity2) {
                            ((MainActivity2) activity).updateDeactiveSuccess();
                        }

                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Creates a user through adduser with a URL-encoded JSON body, then logs in as that user to
     * fetch the stored record. A reply of exactly "Contact Number Already Taken" (compared
     * case-sensitively) and a null result both lead to showToastError, with the message chosen by
     * which case occurred.
     */
    public static void register(final Activity activity, final User user) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "adduser");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(URLEncoder.encode(gsondateonly.toJson(user), "UTF-8"));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println(result);
                    // A reply of "Contact Number Already Taken" gives the duplicate-number
                    // message, and null gives the connection message. Any other text, including an
                    // error page, takes the success branch.
                    if (result != null && !result.equals("Contact Number Already Taken")) {
                        // Logs in through the variant without the active check, using the
                        // submitted Email and Password, so these must be the values the account
                        // was created with.
                        String responseString1 = loginactionWithOutActive(user.Email, user.Password);
                        Gson gson = new Gson();
                        ResponseInfo info = gson.fromJson(responseString1, ResponseInfo.class);

                        // The output field is itself a JSON string of users, hence the second
                        // parse with the same Gson.
                        User[] info1 = gson.fromJson(info.getOutput(), User[].class);

                        if (activity instanceof RegisterActivity) {
                            ((RegisterActivity) activity).registerSuccess(
                                    info1);
                        }
                    } else {
                        if (activity instanceof RegisterActivity) {
                            ((RegisterActivity) activity).showToastError(result == null ? "Please Check internet connection !!!" : "Contact Number Already Taken ... Please Change Contact No then Register Profile");
                        }
                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Same steps as register, against the same adduser endpoint and with the same duplicate and
     * connection error handling. On success it calls registerSuccessPay instead of
     * registerSuccess.
     */
    public static void registerPay(final Activity activity, final User user) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "adduser");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(URLEncoder.encode(gsondateonly.toJson(user), "UTF-8"));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println(result);
                    // The duplicate check is an exact string match, so any change to the server's
                    // wording sends that reply down the success branch.
                    if (result != null && !result.equals("Contact Number Already Taken")) {
                        String responseString1 = loginactionWithOutActive(user.Email, user.Password);
                        Gson gson = new Gson();
                        ResponseInfo info = gson.fromJson(responseString1, ResponseInfo.class);

                        User[] info1 = gson.fromJson(info.getOutput(), User[].class);

                        if (activity instanceof RegisterActivity) {
                            ((RegisterActivity) activity).registerSuccessPay(
                                    info1);
                        }
                    } else {
                        if (activity instanceof RegisterActivity) {
                            ((RegisterActivity) activity).showToastError(result == null ? "Please Check internet connection !!!" : "Contact Number Already Taken ... Please Change Contact No then Register Profile");
                        }
                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Posts the URL-encoded user JSON to updatepayment. RegisterActivity.registerOKPAYMENT is
     * called for any non-null reply; the reply text is only printed, so its content does not
     * affect the outcome.
     */
    public static void registerSuccesspayment(final Activity activity, final User user) {
        URLConnection con;
        try {
            URL url = new URL(_URL + "updatepayment");
            // create the HttpURLConnection
            con = url.openConnection();
            ((HttpURLConnection) con).setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(URLEncoder.encode(gsondateonly.toJson(user), "UTF-8"));
            out.flush();
            con.connect();
            new MyAsynTask(activity) {

                @Override
                protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(context, "Loading...",
                            "Please Wait...");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println(result);

                    if (result != null) {

                        if (activity instanceof RegisterActivity) {
                            ((RegisterActivity) activity).registerOKPAYMENT();
                        }


                    }
                }
            }.execute(con);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * Returns the raw reply of getadsbyuser for info, or null on failure. info is appended without
     * encoding, so it must not contain spaces or &.
     */
    public static String getadsbyuser(String info) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getadsbyuser?info="+info);
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content.toString();
    }

    /**
     * Parses the checkoffer reply into ResponseInfo with a default Gson, returning null on
     * failure. The user value is appended unencoded, so it must be safe in a query string.
     */
    public static ResponseInfo checkoffer(String user) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "checkoffer?info="+user);
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            return gson.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the raw reply of getadviewsbyuser for info, or null on failure, reading the body
     * line by line as the other lookups do.
     */
    public static String getadviewhistory(String info) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getadviewsbyuser?info="+info);
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content.toString();
    }

    /**
     * Returns the raw reply of getreedembyuser for info, or null on failure. info is concatenated
     * without encoding.
     */
    public static String getreedemhistory(String info) {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getreedembyuser?info="+info);
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content.toString();
    }
    /**
     * Fetches from getactivereceipt, which takes no parameters, and parses the reply with a
     * default Gson into ResponseInfo. It returns null on network failure, on an error status, or
     * when the body is not valid JSON.
     */
    public static ResponseInfo getactivereceipts() {
        StringBuilder content = new StringBuilder();
        BufferedReader bufferedReader;
        URLConnection con;
        try {
            URL url = new URL(_URL + "getactivereceipt");
            // create the HttpURLConnection
            con = url.openConnection();
            bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while (null != (line = bufferedReader.readLine())) {
                content.append(line);
            }
            bufferedReader.close();
            Gson gson = new Gson();
            return gson.fromJson(content.toString(), ResponseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
