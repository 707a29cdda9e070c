/*
 * Holds several unrelated record shapes in one mutable class: doctor listings, map markers,
 * appointments, categories and doctor details, each with its own constructor and field group. A
 * constructor fills only its own group and leaves every other field null, so a getter from another
 * group returns null. The 18-argument listing constructor and the appointment constructor both
 * write doc_id, so getDoc_id works for either shape. Two constructors have empty bodies and leave
 * every field null. Constructors are picked by argument count and types alone, so argument order
 * decides which field each value ends up in.
 */
package com.Veltenix.Fundiman.universal;

/* Data holder for categories, doctors, map markers and appointments
*
* */
public class Constants {

    /**
     * Appointment group, set by the 10-argument constructor: objectId holds the appointment id and
     * patient_name the full name.
     */
    String objectId, patient_name, image, appointment_date, phone_no;
    /**
     * doc_id is shared with the doctor-listing group, whose constructor also writes it.
     */
    String status, post_date, patient_id, doc_id, email;

    /**
     * Doctor-listing constructor: 18 strings, each copied as given with no parsing or checks.
     */
    public Constants(String intent_cat_id, String cat_id, String doc_name, String doc_address, String doc_experience, String doc_ratting, String people_rate_no, String doc_fee, String doc_image, String clinic_image, String doc_clinic, String doc_designation, String doc_specialty, String doc_education, String doc_about, String latitude, String longitude, String user_id) {

        // The first argument goes into doc_id, not cat_id; cat_id comes from the second argument.
        this.doc_id = intent_cat_id;
        this.cat_id = cat_id;
        this.doc_name = doc_name;
        this.doc_address = doc_address;
        this.doc_experience = doc_experience;
        this.doc_ratting = doc_ratting;
        this.people_rate_no = people_rate_no;
        this.doc_fee = doc_fee;
        this.doc_image = doc_image;
        this.clinic_image = clinic_image;
        this.doc_clinic = doc_clinic;
        this.doc_designation = doc_designation;
        this.doc_specialty = doc_specialty;
        this.doc_education = doc_education;
        this.doc_about = doc_about;
        this.latitude = latitude;
        this.longitude = longitude;
        this.user_id = user_id;
    }

    /**
     * Declared below the constructor that writes them; Java instance fields are
     * default-initialised before any constructor body runs, so the order of declaration does not
     * matter.
     */
    String cat_id, doc_name, doc_address, doc_experience, doc_ratting, people_rate_no, doc_fee, doc_image, clinic_image, doc_clinic, doc_designation, doc_specialty, doc_education, doc_about, longitude, latitude, user_id;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_address() {
        return doc_address;
    }

    public void setDoc_address(String doc_address) {
        this.doc_address = doc_address;
    }

    public String getDoc_experience() {
        return doc_experience;
    }

    public void setDoc_experience(String doc_experience) {
        this.doc_experience = doc_experience;
    }

    /**
     * Returns the rating string exactly as passed in; nothing here converts it to a number.
     */
    public String getDoc_ratting() {
        return doc_ratting;
    }

    public void setDoc_ratting(String doc_ratting) {
        this.doc_ratting = doc_ratting;
    }

    public String getPeople_rate_no() {
        return people_rate_no;
    }

    public void setPeople_rate_no(String people_rate_no) {
        this.people_rate_no = people_rate_no;
    }

    public String getDoc_fee() {
        return doc_fee;
    }

    public void setDoc_fee(String doc_fee) {
        this.doc_fee = doc_fee;
    }

    public String getDoc_image() {
        return doc_image;
    }

    public void setDoc_image(String doc_image) {
        this.doc_image = doc_image;
    }

    public String getClinic_image() {
        return clinic_image;
    }

    public void setClinic_image(String clinic_image) {
        this.clinic_image = clinic_image;
    }

    public String getDoc_clinic() {
        return doc_clinic;
    }

    public void setDoc_clinic(String doc_clinic) {
        this.doc_clinic = doc_clinic;
    }

    public String getDoc_designation() {
        return doc_designation;
    }

    public void setDoc_designation(String doc_designation) {
        this.doc_designation = doc_designation;
    }

    public String getDoc_specialty() {
        return doc_specialty;
    }

    public void setDoc_specialty(String doc_specialty) {
        this.doc_specialty = doc_specialty;
    }

    public String getDoc_education() {
        return doc_education;
    }

    public void setDoc_education(String doc_education) {
        this.doc_education = doc_education;
    }

    public String getDoc_about() {
        return doc_about;
    }

    public void setDoc_about(String doc_about) {
        this.doc_about = doc_about;
    }

    /**
     * Set only by the listing constructor; the map-marker constructor writes map_user_id instead,
     * so this is null for markers.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    /* map marker fields */
    String map_doc_id, map_title, map_doc_address, map_latitude, map_longitude, map_user_id, map_doc_image;

    /**
     * Map-marker constructor: latitude comes before longitude in the argument list, and
     * coordinates stay strings.
     */
    public Constants(String map_doc_id, String map_title, String map_doc_address, String map_latitude, String map_longitude, String map_user_id, String map_doc_image) {
        this.map_doc_id = map_doc_id;
        this.map_title = map_title;
        this.map_doc_address = map_doc_address;
        this.map_latitude = map_latitude;
        this.map_longitude = map_longitude;
        this.map_user_id = map_user_id;
        this.map_doc_image = map_doc_image;
    }

    public String getMap_doc_id() {
        return map_doc_id;
    }

    public void setMap_doc_id(String map_doc_id) {
        this.map_doc_id = map_doc_id;
    }

    public String getMap_title() {
        return map_title;
    }

    public void setMap_title(String map_title) {
        this.map_title = map_title;
    }

    public String getMap_doc_address() {
        return map_doc_address;
    }

    public void setMap_doc_address(String map_doc_address) {
        this.map_doc_address = map_doc_address;
    }

    /**
     * Only the map-marker constructor or the setter fills this; the listing group's longitude is a
     * separate field.
     */
    public String getMap_longitude() {
        return map_longitude;
    }

    public void setMap_longitude(String map_longitude) {
        this.map_longitude = map_longitude;
    }

    public String getMap_latitude() {
        return map_latitude;
    }

    public void setMap_latitude(String map_latitude) {
        this.map_latitude = map_latitude;
    }

    public String getMap_user_id() {
        return map_user_id;
    }

    public void setMap_user_id(String map_user_id) {
        this.map_user_id = map_user_id;
    }

    public String getMap_doc_image() {
        return map_doc_image;
    }

    public void setMap_doc_image(String map_doc_image) {
        this.map_doc_image = map_doc_image;
    }


    /*Latitude and Logitude*/
    public String getLatitude() {
        // Filled only by the listing constructor or the setters below; the map-marker and
        // doctor-details constructors leave it null.
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    /*Setter and getters for the appointment recyler view items*/
    public Constants(String email, String doc_id, String patient_id, String applied_date, String status, String phone_no, String appointment_date, String image, String full_name, String appointment_id) {

        // Appointment constructor: ten strings, starting with email and ending with
        // appointment_id.
        this.email = email;
        this.doc_id = doc_id;
        this.patient_id = patient_id;
        // applied_date is stored as post_date, so it is read back with getPost_date.
        this.post_date = applied_date;
        this.status = status;
        this.phone_no = phone_no;
        this.appointment_date = appointment_date;
        this.image = image;
        this.patient_name = full_name;
        // appointment_id is stored as objectId, the same field getObjectId returns.
        this.objectId = appointment_id;
    }

    /**
     * Every argument is discarded and all fields stay null; a Number as the seventh argument
     * selects this constructor instead of the 7-string map-marker one.
     */
    public Constants(String username, String full_name, String address, String phone, String email, String image, Number push_counts) {

    }

    /**
     * Also keeps no arguments, so an object built this way has only null fields.
     */
    public Constants(String username, String full_name, String address, String phone, String email, String image) {

    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPost_date() {
        return post_date;
    }

    /**
     * The parameter is named applied_date but the value lands in post_date, matching the
     * appointment constructor.
     */
    public void setPost_date(String applied_date) {
        this.post_date = applied_date;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    /* for category*/
    String CatgoryObjectId;
    /**
     * Category group, filled by the 3-argument constructor; CategoryName is declared further down.
     */
    String CategoryImage;

    public String getCatgoryObjectId() {
        return CatgoryObjectId;
    }

    public void setCatgoryObjectId(String catgoryObjectId) {
        CatgoryObjectId = catgoryObjectId;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    String CategoryName;

    /**
     * The objectId argument goes into CatgoryObjectId, not the appointment group's objectId, so
     * getObjectId stays null for a category.
     */
    public Constants(String objectId, String categoryName, String icon) {
        this.CatgoryObjectId = objectId;
        this.CategoryName = categoryName;
        this.CategoryImage = icon;

    }

    /*for doctor objects*/

    String DoctorObjectId;
    /**
     * Doctor-details group, filled only by the 16-argument constructor; it does not overlap the
     * listing group's doc_* fields.
     */
    String DoctorName;
    String DoctorImage;
    String DoctorFeaturedImage;
    String DoctorAddress;
    String DoctorExperience;
    String DoctorRatting;
    String DoctorNOpeolpleRate;
    String DoctorFee;
    String DoctorClinic;
    String DoctorDesignation;
    String DoctorSpecialty;
    String DoctorEducation;
    String DoctorAbout;

    public String getDoctorObjectId() {
        return DoctorObjectId;
    }

    public void setDoctorObjectId(String doctorObjectId) {
        DoctorObjectId = doctorObjectId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getDoctorImage() {
        return DoctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        DoctorImage = doctorImage;
    }

    public String getDoctorFeaturedImage() {
        return DoctorFeaturedImage;
    }

    public void setDoctorFeaturedImage(String doctorFeaturedImage) {
        DoctorFeaturedImage = doctorFeaturedImage;
    }

    public String getDoctorAddress() {
        return DoctorAddress;
    }

    public void setDoctorAddress(String doctorAddress) {
        DoctorAddress = doctorAddress;
    }

    public String getDoctorExperience() {
        return DoctorExperience;
    }

    public void setDoctorExperience(String doctorExperience) {
        DoctorExperience = doctorExperience;
    }

    public String getDoctorRatting() {
        return DoctorRatting;
    }

    public void setDoctorRatting(String doctorRatting) {
        DoctorRatting = doctorRatting;
    }

    public String getDoctorNOpeolpleRate() {
        return DoctorNOpeolpleRate;
    }

    public void setDoctorNOpeolpleRate(String doctorNOpeolpleRate) {
        DoctorNOpeolpleRate = doctorNOpeolpleRate;
    }

    public String getDoctorFee() {
        return DoctorFee;
    }

    public void setDoctorFee(String doctorFee) {
        DoctorFee = doctorFee;
    }

    public String getDoctorClinic() {
        return DoctorClinic;
    }

    public void setDoctorClinic(String doctorClinic) {
        DoctorClinic = doctorClinic;
    }

    public String getDoctorDesignation() {
        return DoctorDesignation;
    }

    public void setDoctorDesignation(String doctorDesignation) {
        DoctorDesignation = doctorDesignation;
    }

    public String getDoctorSpecialty() {
        return DoctorSpecialty;
    }

    public void setDoctorSpecialty(String doctorSpecialty) {
        DoctorSpecialty = doctorSpecialty;
    }

    public String getDoctorEducation() {
        return DoctorEducation;
    }

    public void setDoctorEducation(String doctorEducation) {
        DoctorEducation = doctorEducation;
    }

    public String getDoctorAbout() {
        return DoctorAbout;
    }

    public void setDoctorAbout(String doctorAbout) {
        DoctorAbout = doctorAbout;
    }

    /*doctor details; lat and lng are not stored*/
    public Constants(String objectID, String user_name, String profile_image,
                     String status_image, String address, String experience,
                     String rating, String noPeopleRated, String fees, String
                             clinic_id, String designation, String speciality,
                     String education, String about, String lat, String lng) {

        // status_image lands in DoctorFeaturedImage and clinic_id in DoctorClinic; getDoc_name and
        // the other listing getters stay null for this shape.
        this.DoctorObjectId = objectID;
        this.DoctorName = user_name;
        this.DoctorImage = profile_image;
        this.DoctorFeaturedImage = status_image;
        this.DoctorAddress = address;
        this.DoctorExperience = experience;
        this.DoctorRatting = rating;
        this.DoctorNOpeolpleRate = noPeopleRated;
        this.DoctorFee = fees;
        this.DoctorClinic = clinic_id;
        this.DoctorDesignation = designation;
        this.DoctorSpecialty = speciality;
        this.DoctorEducation = education;
        this.DoctorAbout = about;

    }


}
