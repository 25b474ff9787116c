// Replaces Bmob's SDK and cloud server: the columns every row of a table has.
package cn.bmob.v3;

public class BmobObject {

    private String objectId;
    private String createdAt;
    private String updatedAt;
}
