// Stand-in for HMS Core's secure-SSL kit common exception: a certificate archive that cannot be read.
package com.huawei.hmsmapaa.hmsmapaa.hmsmapaa.hmsmapab;

public class maphttpan extends Exception {
    public maphttpan(String message) {
        super(message);
    }
}
