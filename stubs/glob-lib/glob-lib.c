/*
 * Stand-in for the app's native library glob-lib (libglob-lib.so), which is not part of this
 * project. It holds none of the original values: each getter of
 * com.GalnoTec.MusicPlayer.Utility.Constant answers the value of its own name from a settings file
 * (stubs/glob-lib/glob-lib.properties, or the file that GLOB_LIB_PROPERTIES names), and "" where the
 * file has no such line. The settings point every server address at the stand-in server on this
 * machine. GetAppPackage answers the context's package name; SetContext keeps nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring lookup(JNIEnv *env, const char *name)
{
    const char *path = getenv("GLOB_LIB_PROPERTIES");
    char line[1024], value[1024] = "";
    size_t len = strlen(name);
    FILE *f = fopen(path ? path : "stubs/glob-lib/glob-lib.properties", "r");
    while (f && fgets(line, sizeof line, f)) {
        if (strncmp(line, name, len) == 0 && line[len] == '=') {
            strcpy(value, line + len + 1);
            value[strcspn(value, "\r\n")] = 0;
            break;
        }
    }
    if (f)
        fclose(f);
    return (*env)->NewStringUTF(env, value);
}

#define GETTER(NAME) \
    JNIEXPORT jstring JNICALL Java_com_GalnoTec_MusicPlayer_Utility_Constant_##NAME(JNIEnv *env, jclass cls) \
    { return lookup(env, #NAME); }

GETTER(AllProfileActorNameByType)
GETTER(AllProfileSingerNameByType)
GETTER(GetAllActorDialoguesCountByMovieType)
GETTER(GetTodayReleaseMovie)
GETTER(GetShuffleSong)
GETTER(GetPopularSong)
GETTER(GetSongByDate)
GETTER(GetSongByActorName)
GETTER(GetAllSingerCountByMovieType)
GETTER(GetSongBySingerName)
GETTER(GetSongByMovieId)
GETTER(GetDialoguesByActorName)
GETTER(WikipediaLink)
GETTER(GetSenderMail)
GETTER(GetRecipiantMail)
GETTER(GetSongName)
GETTER(SingerProfile)
GETTER(GetMovieByActorName)
GETTER(GetIp)
GETTER(ActorProfile)
GETTER(GetAllMovie)
GETTER(AddLogRecordDetail)
GETTER(GetDialoguesByCategory)
GETTER(GetType)
GETTER(GetFromDt)
GETTER(GetToDt)
GETTER(SendUserDetail)
GETTER(GetAllActorCountByMovieType)
GETTER(GetDialoguesByMovieId)
GETTER(GetAllDialoguesCategory)
GETTER(GetLan)
GETTER(GetMoreApp)
GETTER(MoreAppIcon)
GETTER(GetVersionCodeByAppPackageName)
GETTER(GetMovieByDate)
GETTER(GetMovieByMovieId)
GETTER(GetPass)
GETTER(GetMovieByMovieName)

JNIEXPORT void JNICALL Java_com_GalnoTec_MusicPlayer_Utility_Constant_SetContext(JNIEnv *env, jclass cls, jobject context)
{
}

JNIEXPORT jstring JNICALL Java_com_GalnoTec_MusicPlayer_Utility_Constant_GetAppPackage(JNIEnv *env, jclass cls, jobject context)
{
    jmethodID getPackageName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageName", "()Ljava/lang/String;");
    return (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
}
