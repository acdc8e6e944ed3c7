package com.ixbeno.pocketguide.network;

import app.feedback.FeedbackBody;

import h.h0;

import k.a0.i_2;
import k.a0.o;
import k.d_2;

public interface FeedApi
{
    /**
     * Posts a FeedbackBody with the given token sent as the Authorization header.
     */
    @o("examplecorp.feed")
    d_2<h0> postFeed(@i_2("Authorization") String token, @k.a0.a FeedbackBody body);
}
