/*
 * Common parent of the model contracts; onDestroy is their shared teardown call.
 */
package com.dalvito.taochengbao.model;

public interface BaseModel {
    void onDestroy();
}
