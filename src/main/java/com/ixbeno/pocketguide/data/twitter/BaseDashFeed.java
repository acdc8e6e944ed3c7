/*
 * Lets each dashboard feed entry report which of three kinds it is; each kind carries a fixed
 * integer index that getIndex returns.
 */
package com.ixbeno.pocketguide.data.twitter;

public interface BaseDashFeed {
    enum DashFeedType {
        TWITTER(1),
        EMPTY(3),
        HEADER(4);

        private int index;
        DashFeedType(int index){
            this.index = index;
        }
        public int getIndex(){
            return this.index;
        }
    }
    DashFeedType getType();
}
