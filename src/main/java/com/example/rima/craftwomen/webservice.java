package com.example.rima.craftwomen;

public class webservice {

    public static final String CONNECTION_URL = "http://www.backend.example/craftwomenapp/webservices2020/signin.php";

    public static final String SIGNUP_URL = "http://www.backend.example/craftwomenapp/webservices2020/signup.php";

    public static final String USER_BY_ID = "http://www.backend.example/craftwomenapp/webservices2020/user_by_id.php";

    public static final String PUBLISHADS = "http://www.backend.example/craftwomenapp/webservices2020/publish_ad.php";

    public static final String GET_AD_DEIALS = "http://www.backend.example/craftwomenapp/webservices2020/get_ad_details.php";

    public static final String UPDATE_PROFILE = "http://www.backend.example/craftwomenapp/webservices2020/update_user.php";

    public static final String MESSAGE_URL = "http://www.backend.example/craftwomenapp/webservices2020/message.php";

    public static final String UPDATE_MAI = "http://www.backend.example/craftwomenapp/webservices2020/update_mail.php";

    public static final String UPDATE_PASS ="http://www.backend.example/craftwomenapp/webservices2020/update_pass.php";

    public static final String UPDATE_AD ="http://www.backend.example/craftwomenapp/webservices2020/modifier_annonce.php";

    public static final String DELETE_AD ="http://www.backend.example/craftwomenapp/webservices2020/delete_ad.php";

    public static final String UPLOADPICTURE ="http://www.backend.example/craftwomenapp/pictures2020/uploadpicture.php";

    public static final String SHOW_ALBUM ="http://www.backend.example/craftwomenapp/webservices2020/show_album.php";

    public static final String UPLOAD_ALBUM ="http://www.backend.example/craftwomenapp/pictures2020/picAlbum/uploadalbum.php";

    public static final String AD_PUBLISH_ALBUM ="http://www.backend.example/craftwomenapp/webservices2020/ad_publish_album.php";
}
