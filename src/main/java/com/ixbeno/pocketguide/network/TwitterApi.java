package com.ixbeno.pocketguide.network;

import com.ixbeno.pocketguide.data.twitter.DashFeed;

import java.util.List;

import k.a0.f_2;
import k.a0.t;
import k.d_2;

public interface TwitterApi
{

    /**
     * The page number goes out as the "page" query parameter, and the path is resolved against the
     * proxy builder's base URL.
     */
    @f_2("twitter.php")
    d_2<List<DashFeed>> getTwitterFeed(@t("page") int page);
}
