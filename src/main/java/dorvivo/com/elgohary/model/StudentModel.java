/*
 * Holds a student's id, group, grade, name, phone and password exactly as given. With no setters,
 * every value is fixed once the object is built.
 */
package dorvivo.com.elgohary.model;

/**
 * A student of one of the teacher's groups.
 */
public class StudentModel {
    private int id;
    private int groupId;
    private int grade;
    private String name;
    private String phone;
    /**
     * The password is kept as the string passed in; this class neither transforms nor checks it.
     */
    private String password;

    public StudentModel(int id, int groupId, int grade, String name, String phone, String password) {
        this.id = id;
        this.groupId = groupId;
        this.grade = grade;
        this.name = name;
        this.phone = phone;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGrade() {
        return grade;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
