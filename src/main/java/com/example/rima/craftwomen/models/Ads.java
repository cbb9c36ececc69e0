/*
 * Holds one ad as plain strings, each field with a getter and setter named after it in snake_case,
 * so a mapper that matches property names to JSON keys such as id_annonce and name_craft fills it.
 * Nothing is validated or defaulted: a key the reply lacks leaves that field null.
 */
package com.example.rima.craftwomen.models;

/**
 * One ad as the search service sends it; Jackson fills it through the setters.
 */
public class Ads {
    private String id_annonce;
    private String id_user;
    private String name_craft;
    private String description;
    /**
     * Picture URL that AdsAdapter passes to Glide; the publish test reads its path to find the
     * stored picture.
     */
    private String image;
    private String username;
    private String region;
    /**
     * Price kept as text, for example "25", to which AdsAdapter appends DT.
     */
    private String prix;

    public String getId_annonce() {
        return id_annonce;
    }

    public void setId_annonce(String id_annonce) {
        this.id_annonce = id_annonce;
    }

    public String getId_user() {
        return id_user;
    }

    public void setId_user(String id_user) {
        this.id_user = id_user;
    }

    public String getName_craft() {
        return name_craft;
    }

    public void setName_craft(String name_craft) {
        this.name_craft = name_craft;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPrix() {
        return prix;
    }

    public void setPrix(String prix) {
        this.prix = prix;
    }
}
