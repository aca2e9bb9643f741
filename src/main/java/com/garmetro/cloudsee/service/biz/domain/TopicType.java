/*
 * Enumerates four topic kinds, each with a one-letter code and a Chinese description.
 */
package com.garmetro.cloudsee.service.biz.domain;

public enum TopicType {
    TOPIC("T","话题"),
    VOTE("V","投票"),
    SIGNUP("S","报名"),
    BUY("B","购买"),
    ;
    public final String name;

    public final String desc;

    TopicType(String name,String desc){
        this.name = name;
        this.desc = desc;
    }

    /**
     * Matches on the one-letter code, so "V" returns VOTE, while "VOTE", null or an unknown code
     * returns null.
     */
    public static TopicType getEnumByName(String name){
        TopicType pt = null;
        for(TopicType t : values()){
            if(t.name.equals(name)) {
                pt = t;
                break;
            }
        }

        return pt;
    }
    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
