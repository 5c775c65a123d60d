package org.garlania.refreshview;

public final class R {
}
