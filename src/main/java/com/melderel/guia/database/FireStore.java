/*
 * Reads the current user's data from Cloud Firestore under users/{uid}, blocking the caller until
 * each query finishes. The constructor reads uid from the NativeStorage shared preferences, and
 * every query path is built from it, so an instance must be constructed before any query. Each
 * getX(course) method fetches one child collection of a course document with Tasks.await, maps
 * each document to its DB class and copies the document key into id. On any exception these
 * methods log it and return whatever was collected so far, possibly nothing. getSubjectName then
 * resolves a subject id against a list already fetched by getSubjects.
 */
package com.melderel.guia.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class FireStore {

    /**
     * Collection names under a user document; Courses also parents the per-course child
     * collections that getChildCollection reads.
     */
    public static final String Courses = "cursos";
    public static final String Teachers = "profesores";
    public static final String Subjects = "asignaturas";
    public static final String Topics = "topics";
    public static final String Exams = "exams";
    public static final String Schedules = "horarios";
    public static final String TasksCollection = "tareas";
    public static final String Configuration = "configuration";
    /**
     * Document key of the current user, or empty when the preference is absent.
     */
    public String uid;


    public FireStore(Context context){
        SharedPreferences preferences = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        // Removes one leading and one trailing double quote, so the stored text "abc" (with
        // quotes) becomes abc; an unquoted value is left unchanged.
        uid = uid.replaceAll("^\"|\"$", "");
        Log.d("FIRESTORE","uid:success "+ uid);
    }

    /**
     * Path users/{uid}/{collection}; the returned Task is not awaited here.
     */
    public Task<QuerySnapshot> getCollection(String collection){
        return FirebaseFirestore.getInstance().collection("users")
                .document(uid).collection(collection).get();
    }
    /**
     * Path users/{uid}/cursos/{child}/{collection}, where child is a course document id.
     */
    public Task<QuerySnapshot> getChildCollection(String collection, String child){
        return FirebaseFirestore.getInstance().collection("users")
                .document(uid).collection(Courses).document(child).collection(collection).get();
    }
    /**
     * Matches courses whose activo field equals true; the snapshot may hold zero or several
     * documents.
     */
    public Task<QuerySnapshot> getActiveCourse(){
        return FirebaseFirestore.getInstance().collection("users")
                .document(uid).collection(Courses).whereEqualTo("activo",true).get();
    }

    /**
     * Same query as getActiveCourse but on the activoWidget field.
     */
    public Task<QuerySnapshot> getActiveWidgetCourses(){
        return FirebaseFirestore.getInstance().collection("users")
                .document(uid).collection(Courses).whereEqualTo("activoWidget",true).get();
    }

    /**
     * Returns the ids of widget-active courses synchronously; the list is empty on failure or when
     * nothing matches.
     */
    public List<String> getActiveWidgetCoursesIds(){
        List<String> list = new ArrayList<>();
        try{
            Task<QuerySnapshot> task = getActiveWidgetCourses();
            // Blocks the calling thread until the query completes; Tasks.await throws on the main
            // thread, and the catch below then yields an empty list.
            QuerySnapshot taskResult = Tasks.await(task);
            for (QueryDocumentSnapshot document : taskResult) {
                Log.d("FIRESTORE",document.getId() + " => " + document.getData());
                list.add(document.getId());
            }
        } catch (Exception e){
            Log.w("FIRESTORE","Error getting documents.", e);
        }
        return list;
    }

    public List<DBSubject> getSubjects(String course) {
        List<DBSubject> list = new ArrayList<>();
        try{
            Task<QuerySnapshot> task = getChildCollection(Subjects, course);
            QuerySnapshot taskResult = Tasks.await(task);
            for (QueryDocumentSnapshot document : taskResult) {
                Log.d("FIRESTORE",document.getId() + " => " + document.getData());
                // toObject fills public fields by matching field names; the next line overwrites
                // id with the document key whatever the data held.
                DBSubject dbSubject = document.toObject(DBSubject.class);
                dbSubject.id = document.getId();
                list.add(dbSubject);
            }
        } catch (Exception e){
            // The catch covers both query and mapping failures, so the list keeps any subjects
            // added before the failure.
            Log.w("FIRESTORE","Error getting documents.", e);
        }
        return list;
    }

    /**
     * Same flow as getSubjects, over the exams child collection and mapped to DBExamen.
     */
    public List<DBExamen> getExams(String course) {
        List<DBExamen> list = new ArrayList<>();
        try{
            Task<QuerySnapshot> task = getChildCollection(Exams, course);
            QuerySnapshot taskResult = Tasks.await(task);
            for (QueryDocumentSnapshot document : taskResult) {
                Log.d("FIRESTORE",document.getId() + " => " + document.getData());
                DBExamen dbExamen = document.toObject(DBExamen.class);
                dbExamen.id = document.getId();
                list.add(dbExamen);
            }
        } catch (Exception e){
            Log.w("FIRESTORE","Error getting documents.", e);
        }
        return list;
    }

    /**
     * Same flow as getSubjects, over the horarios collection; the date strings are parsed later by
     * DBHorario's helpers.
     */
    public List<DBHorario> getSchedules(String course) {
        List<DBHorario> list = new ArrayList<>();
        try{
            Task<QuerySnapshot> task = getChildCollection(Schedules, course);
            QuerySnapshot taskResult = Tasks.await(task);
            for (QueryDocumentSnapshot document : taskResult) {
                Log.d("FIRESTORE",document.getId() + " => " + document.getData());
                DBHorario dbHorario = document.toObject(DBHorario.class);
                dbHorario.id = document.getId();
                list.add(dbHorario);
            }
        } catch (Exception e){
            Log.w("FIRESTORE","Error getting documents.", e);
        }
        return list;
    }

    /**
     * Same flow as getSubjects, over the tareas collection, producing DBTareas.
     */
    public List<DBTareas> getTasks(String course) {
        List<DBTareas> list = new ArrayList<>();
        try{
            Task<QuerySnapshot> task = getChildCollection(TasksCollection, course);
            QuerySnapshot taskResult = Tasks.await(task);
            for (QueryDocumentSnapshot document : taskResult) {
                Log.d("FIRESTORE",document.getId() + " => " + document.getData());
                DBTareas dbTareas = document.toObject(DBTareas.class);
                dbTareas.id = document.getId();
                list.add(dbTareas);
            }
        } catch (Exception e){
            Log.w("FIRESTORE","Error getting documents.", e);
        }
        return list;
    }

    /**
     * Scans the whole list, so with duplicate ids the last match wins; an empty string comes back
     * when nothing matches or the list is empty.
     */
    public String getSubjectName(List<DBSubject> subjects, String id){
        String name = "";

        for(DBSubject dbSubject : subjects){
            if(dbSubject.id.equals(id)){
                name = dbSubject.nombre;
            }
        }
        return name;
    }
}
