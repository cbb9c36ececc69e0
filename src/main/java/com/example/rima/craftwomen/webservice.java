/*
 * Holds the server addresses that activities pass to prmja.Post, each built by appending a fixed
 * path to SERVER.
 */
package com.example.rima.craftwomen;

/**
 * The constants are computed once when the class loads, so craftwomen.server must be set before
 * any of them is first read; later changes to the property have no effect.
 */
public class webservice {

    // Root of every address; the system property craftwomen.server points it at another server.
    public static final String SERVER = System.getProperty("craftwomen.server", "https://www.backend.example");

    public static final String CONNECTION_URL = SERVER + "/craftwomenapp/webservices2020/signin.php";

    public static final String SIGNUP_URL = SERVER + "/craftwomenapp/webservices2020/signup.php";

    public static final String USER_BY_ID = SERVER + "/craftwomenapp/webservices2020/user_by_id.php";

    public static final String PUBLISHADS = SERVER + "/craftwomenapp/webservices2020/publish_ad.php";

    /**
     * Read by UpdateAds, whose requests use this, UPDATE_AD, DELETE_AD and UPLOADPICTURE.
     */
    public static final String GET_AD_DETAILS = SERVER + "/craftwomenapp/webservices2020/get_ad_details.php";

    public static final String UPDATE_PROFILE = SERVER + "/craftwomenapp/webservices2020/update_user.php";

    /**
     * Posted to by concatUs with username, mail, phone and message.
     */
    public static final String MESSAGE_URL = SERVER + "/craftwomenapp/webservices2020/message.php";

    public static final String UPDATE_MAIL = SERVER + "/craftwomenapp/webservices2020/update_mail.php";

    public static final String UPDATE_PASS =SERVER + "/craftwomenapp/webservices2020/update_pass.php";

    public static final String UPDATE_AD =SERVER + "/craftwomenapp/webservices2020/modifier_annonce.php";

    public static final String DELETE_AD =SERVER + "/craftwomenapp/webservices2020/delete_ad.php";

    /**
     * Picture uploads sit under pictures2020 rather than webservices2020, and SEARCH_URL below
     * sits under webservices.
     */
    public static final String UPLOADPICTURE =SERVER + "/craftwomenapp/pictures2020/uploadpicture.php";

    public static final String SHOW_ALBUM =SERVER + "/craftwomenapp/webservices2020/show_album.php";

    public static final String UPLOAD_ALBUM =SERVER + "/craftwomenapp/pictures2020/picAlbum/uploadalbum.php";

    public static final String AD_PUBLISH_ALBUM =SERVER + "/craftwomenapp/webservices2020/ad_publish_album.php";

    public static final String SEARCH_URL = SERVER + "/craftwomenapp/webservices/serachcraft.php";
}
