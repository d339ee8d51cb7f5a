// Stand-in server (backend API + IM cloud): a refused request, answered as {"code":code,"msg":msg,"data":null}.
package server;

final class Fail extends Exception {
    final int code;

    Fail(int code, String msg) {
        super(msg, null, false, false);
        this.code = code;
    }

    /** A refusal whose msg the app shows as a toast. */
    Fail(String msg) {
        this(400, msg);
    }
}
