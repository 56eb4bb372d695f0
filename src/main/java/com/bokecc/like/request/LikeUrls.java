/*
 * Endpoints for the like service; the add URL has the like id appended to it.
 */
package com.bokecc.like.request;

public interface LikeUrls {
    String addLikeUrl = "https://like-api.example/like/add/";
    String baseUrl = "https://like-api.example";
    String configUrl = "https://like-api.example/like/config";
}
