package cn.zenrevik.erge;

public final class R {
}
