/*
 * Holds a group's id, grade and name as read-only values. There are no setters, so a changed group
 * means building a new instance.
 */
package dorvivo.com.elgohary.model;

/**
 * A teacher's group of students in one grade.
 */
public class GroupModel {
    private int id;
    private int grade;
    private String groupName;

    public GroupModel(int id, int grade, String groupName) {
        this.id = id;
        this.grade = grade;
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGrade() {
        return grade;
    }
}
