/*
 * Enumerates three action categories, each pairing a lookup key with a Chinese description.
 */
package com.garmetro.cloudsee.service.biz.domain;

public enum ActionType {
    USER("user","用户相关"),
    ACCOUNT("account","账户相关"),
    SYS("system","系统相关"),
    ;
    public final String name;

    public final String desc;

    ActionType(String name,String desc){
        this.name = name;
        this.desc = desc;
    }

    /**
     * Compares the key field rather than the constant name, so "system" returns SYS while "SYS"
     * returns null; a null or unknown key also returns null.
     */
    public static ActionType getEnumByName(String name){
        ActionType pt = null;
        for(ActionType t : values()){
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
